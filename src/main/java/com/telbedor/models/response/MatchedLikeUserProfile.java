/*
 * Profile of another user: id, name, image URL, rating, date type, about text, a message and a
 * notification type, all as strings. Gson fills matchedUserId from the JSON key userID. The first
 * five fields have both getters and setters, and the last three have setters only.
 */
package com.telbedor.models.response;

import com.google.gson.annotations.SerializedName;

public class MatchedLikeUserProfile {
    /**
     * The JSON key userID fills this field, so callers reach the other user's id through
     * getMatchedUserId.
     */
    @SerializedName("userID")
    String matchedUserId;
    String username;
    String profileImageUrl;
    /**
     * The rating is kept as text, so any numeric comparison must parse it first.
     */
    String rating;
    String dateType;
    String about;
    String message;
    String notificationLikeType;

    public String getMatchedUserId() {
        return matchedUserId;
    }

    public void setMatchedUserId(String matchedUserId) {
        this.matchedUserId = matchedUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public void setAbout(String about) {
        this.about = about;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationLikeType(String notificationLikeType) {
        this.notificationLikeType = notificationLikeType;
    }
}
