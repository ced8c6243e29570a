/*
 * Chat-history response with a status code, a res string, a numeric request status and an array of
 * ChatMessage items.
 */
package com.telbedor.models.response;

import com.telbedor.models.ChatMessage;

public class ChatRommHistory {
    String statusCode;

    String res;
    double requestStatus;

    /**
     * getChatDetails and getChatMessages both read the chatDetails field, and both setters write
     * it, so either pair gives the same array.
     */
    public ChatMessage[] getChatDetails() {
        return chatDetails;
    }

    public void setChatDetails(ChatMessage[] chatDetails) {
        this.chatDetails = chatDetails;
    }

    /**
     * The single backing array for both accessor pairs; it is null until set.
     */
    ChatMessage chatDetails[];

    public double getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(double requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }



    public ChatMessage[] getChatMessages() {
        return chatDetails;
    }

    public void setChatMessages(ChatMessage[] chatMessages) {
        this.chatDetails = chatMessages;
    }
}
