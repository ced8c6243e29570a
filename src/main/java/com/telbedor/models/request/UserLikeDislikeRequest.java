/*
 * Holder of a device ID, a user ID and a type string; nothing here checks the type's value.
 */
package com.telbedor.models.request;

public class UserLikeDislikeRequest {
    String deviceID;
    String userID;
    String type;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
