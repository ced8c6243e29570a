/*
 * Holds a device ID and a location as a boxed Double array, which the setter stores as given
 * without copying.
 */
package com.telbedor.models.request.userLocation;

public class LocationData {
    String deviceID;
    Double location[];

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLocation(Double[] location) {
        this.location = location;
    }
}
