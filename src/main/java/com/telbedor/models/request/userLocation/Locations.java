/*
 * A latitude and longitude pair with getters and setters; both are primitive doubles, so they read
 * 0.0 until set.
 */
package com.telbedor.models.request.userLocation;

public class Locations {
    double lat;
    double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
