/*
 * Request body with a device ID and a matched user's ID, both held as plain fields with accessors.
 */
package com.telbedor.models.request;

import com.google.gson.annotations.SerializedName;

public class EnterChatRoomRequest {
    String deviceID;
    /**
     * Sent under the key userID, the same key DatePlaceRequest uses.
     */
    @SerializedName("userID")
    String matchedUserID;


    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMatchedUserID() {
        return matchedUserID;
    }

    public void setMatchedUserID(String matchedUserID) {
        this.matchedUserID = matchedUserID;
    }
}
