/*
 * One entry of a post-match list: match time, matched user ID, profile image URL, rating, date
 * type, username, request status and a message counter. The fields are spread between the
 * accessors, and their order has no effect.
 */
package com.telbedor.models.response.postMatchedUsers;

import com.google.gson.annotations.SerializedName;

public class PostMatchedUserData {
     /**
      * Kept as a string; nothing here parses it into a time type.
      */
     private String matchTime;
    @SerializedName("userID")
    private String matchedUserId;
    private String profileImageUrl;

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchedUserId() {
        return matchedUserId;
    }

    public void setMatchedUserId(String matchedUserId) {
        this.matchedUserId = matchedUserId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * Kept as a string, so a caller must parse it before comparing values as numbers.
     */
    private String rating;
    private String dateType;
    private String username;

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * A plain int, so it stays 0 when the value is never set; messageCounter behaves the same way.
     */
    private int requestStatus;
    private int messageCounter;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getMessageCounter() {
        return messageCounter;
    }

    public void setMessageCounter(int messageCounter) {
        this.messageCounter = messageCounter;
    }
}
