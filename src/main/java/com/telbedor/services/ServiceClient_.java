/*
 * Subclass that stores a context and copies it into the inherited context field. getInstance_
 * builds a new instance on each call, and rebind swaps the context afterwards.
 */
package com.telbedor.services;

import android.content.Context;

public final class ServiceClient_
    extends ServiceClient
{

    private Context context_;

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private ServiceClient_(Context context) {
        context_ = context;
        init_();
    }

    public static ServiceClient_ getInstance_(Context context) {
        return new ServiceClient_(context);
    }

}
