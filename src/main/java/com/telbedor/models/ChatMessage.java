/*
 * A chat message as Gson maps it from JSON. Fields bind by their own names, except the two
 * annotated ones, and the getters and setters only read and write those fields.
 */
package com.telbedor.models;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    /**
     * The JSON key _id fills messgaeID, which ChatAdapter sends as the message id of date answers
     * and reports.
     */
    @SerializedName("_id")
    String messgaeID;
    String fromID;
    String toID;
    String message;
    String messageType;
    String messageTime;
    /**
     * JSON requestStatus fills response. ChatAdapter compares it with the DatePlaceResponse values
     * to show a request as accepted, declined or still open.
     */
    @SerializedName("requestStatus")
    int response;
    String locationName;
    /**
     * Boxed Doubles, so an element can be null after parsing.
     */
    Double location[];

    public String getMessgaeID() {
        return messgaeID;
    }

    public void setMessgaeID(String messgaeID) {
        this.messgaeID = messgaeID;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getToID() {
        return toID;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Double[] getLocation() {
        return location;
    }

    public void setLocation(Double[] location) {
        this.location = location;
    }
}
