/*
 * Read-only profile of a matched user: name, image URL, date type, about text, and the answered
 * questions as QuestionsData entries.
 */
package com.telbedor.models.response.MatchedUser;

import com.telbedor.models.response.QuestionsData;

public class UserProfileData {
    String username;
    String profileImageUrl;
    String dateType;
    String about;
    /**
     * getResponses hands back this array itself, so changes made through it show here.
     */
    QuestionsData responses[];

    public String getUsername() {
        return username;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getDateType() {
        return dateType;
    }

    public String getAbout() {
        return about;
    }

    public QuestionsData[] getResponses() {
        return responses;
    }
}
