/*
 * Request body carrying a device ID, a matched user's ID, a place, a message type and a location
 * array, held as plain fields with getters and setters.
 */
package com.telbedor.models.request;

import com.google.gson.annotations.SerializedName;

public class DatePlaceRequest {
    String deviceID;
    /**
     * Gson writes this field under the key userID, so the Java name can change without changing
     * the wire format.
     */
    @SerializedName("userID")
    String matchedUserID;
    String place;
    String messageType;
    /**
     * A boxed Double array, so its entries may be null; callers set its length and order.
     */
    Double location[];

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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Double[] getLocation() {
        return location;
    }

    public void setLocation(Double[] location) {
        this.location = location;
    }

}
