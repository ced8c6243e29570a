/*
 * Request body for answering a date-place request. It names the device, the matched user and the
 * message, and carries the answer as a number. Gson sends matchedUserID under the key userID and
 * messageID under _id.
 */
package com.telbedor.models.request;

import com.google.gson.annotations.SerializedName;

public class DatePlaceResponseRequest {
    String deviceID;
    @SerializedName("userID")
    String matchedUserID;
    @SerializedName("_id")
    String messageID;
    /**
     * A double, so Gson writes a value such as 1 as the JSON number 1.0.
     */
    double requestStatus;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMatchedUserID(String matchedUserID) {
        this.matchedUserID = matchedUserID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setRequestStatus(double requestStatus) {
        this.requestStatus = requestStatus;
    }
}
