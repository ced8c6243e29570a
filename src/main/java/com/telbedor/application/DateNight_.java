/*
 * onCreate stores the instance in INSTANCE_ before calling super.onCreate, and getInstance returns
 * null until that happens.
 */
package com.telbedor.application;

public final class DateNight_
        extends DateNight {

    private static DateNight INSTANCE_;

    public static DateNight getInstance() {
        return INSTANCE_;
    }

    private void init_() {
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

}
