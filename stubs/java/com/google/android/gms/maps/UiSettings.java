// Stand-in for the maps library's UiSettings: no map is drawn, so the button setting does nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
