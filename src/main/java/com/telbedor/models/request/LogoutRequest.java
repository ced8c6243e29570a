/*
 * Request body holding only a device ID, with a getter and a setter.
 */
package com.telbedor.models.request;

public class LogoutRequest {
    String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
