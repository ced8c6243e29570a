/*
 * Read-only record of one matched user: id, name, image URL, rating, date type and age, all as
 * strings. Gson fills matchedUserId from the JSON key userID.
 */
package com.telbedor.models.response.MatchedUser;

import com.google.gson.annotations.SerializedName;

public class MatchedUserData {
    @SerializedName("userID")
    String matchedUserId;
    String username;
    String profileImageUrl;
    String rating;
    String dateType;
    /**
     * The age arrives as text, not as a number.
     */
    String age;

    public String getMatchedUserId() {
        return matchedUserId;
    }

    public String getUsername() {
        return username;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getDateType() {
        return dateType;
    }

    public String getAge() {
        return age;
    }
}
