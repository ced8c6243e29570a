/*
 * Subclass that wires a ServiceClient_ built with its context into serviceClient. getInstance_
 * makes a new instance on each call, and rebind swaps the context and builds a fresh
 * ServiceClient_.
 */
package com.telbedor.services;

import android.content.Context;

public final class RequestService_
        extends RequestService {

    private Context context_;

    private void init_() {
        serviceClient = ServiceClient_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private RequestService_(Context context) {
        context_ = context;
        init_();
    }

    public static RequestService_ getInstance_(Context context) {
        return new RequestService_(context);
    }

}
