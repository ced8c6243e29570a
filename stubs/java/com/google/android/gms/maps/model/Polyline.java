// Stand-in for the maps library's Polyline: a line that the stand-in GoogleMap keeps until it is
// removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /** Told when the line is removed, so the map that holds it can drop it. */
    public interface OnRemove {
        void onRemove(Polyline polyline);
    }

    private final List<LatLng> points;
    private final OnRemove onRemove;

    public Polyline(PolylineOptions options, OnRemove onRemove) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.onRemove(this);
        }
    }
}
