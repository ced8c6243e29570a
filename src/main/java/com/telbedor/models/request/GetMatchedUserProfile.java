/*
 * Holds a device ID and a user ID for a profile lookup, and has setters only.
 */
package com.telbedor.models.request;

public class GetMatchedUserProfile {
    String deviceID;
    String userID;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
