// Stand-in for the maps library's MapsInitializer: there is nothing to load, so it always succeeds
// (0, the success code).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
