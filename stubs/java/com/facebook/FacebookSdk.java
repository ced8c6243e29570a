// Stand-in for the Facebook SDK's FacebookSdk: the app only initialises it; nothing is set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    public static void setLegacyTokenUpgradeSupported(boolean supported) {
    }
}
