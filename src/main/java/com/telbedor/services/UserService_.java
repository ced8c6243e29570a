/*
 * Concrete UserService bound to a Context: getInstance_ creates a new instance on every call,
 * rebind replaces the Context, and init_ runs empty each time.
 */
package com.telbedor.services;

import android.content.Context;

public final class UserService_
        extends UserService {

    private Context context;

    private UserService_(Context context) {
        this.context = context;
        init_();
    }

    public static UserService_ getInstance_(Context context) {
        return new UserService_(context);
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    private void init_() {
    }

}
