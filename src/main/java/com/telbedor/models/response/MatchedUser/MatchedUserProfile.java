/*
 * Response wrapping a status code, a res string and a single UserProfileData object under data,
 * with plain accessors only.
 */
package com.telbedor.models.response.MatchedUser;

public class MatchedUserProfile {
    String statusCode;
    String res;
    /**
     * Null until set, so callers must check it before reading profile fields.
     */
    UserProfileData data;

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

    public UserProfileData getData() {
        return data;
    }

    public void setData(UserProfileData data) {
        this.data = data;
    }
}
