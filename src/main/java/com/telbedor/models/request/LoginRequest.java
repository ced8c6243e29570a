/*
 * Bean holding sign-in data: the Facebook id and token; the user's name, email, gender and
 * picture; and the device's ID, type and push token. Each field has a getter and a setter. Only
 * facebookToken is renamed for JSON, and every other field keeps its Java name.
 */
package com.telbedor.models.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    String idFacebook;
    /**
     * Gson writes and reads this field under the key facebook_token instead of its Java name.
     */
    @SerializedName("facebook_token")
    String facebookToken;
    String name;
    String email;
    String gender;
    String picture;
    String deviceID;
    /**
     * A primitive int, so it reads 0 until set, while the String fields stay null.
     */
    int deviceType;
    String deviceToken;

    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
