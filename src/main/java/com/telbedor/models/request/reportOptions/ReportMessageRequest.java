/*
 * Holds a device ID, a user ID and a message ID, each set through its own setter.
 */
package com.telbedor.models.request.reportOptions;

import com.google.gson.annotations.SerializedName;

public class ReportMessageRequest {
    String deviceID;
    String userID;
    /**
     * Gson writes this field under the key _id, so the message ID goes out under that name.
     */
    @SerializedName("_id")
    String messageID;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
