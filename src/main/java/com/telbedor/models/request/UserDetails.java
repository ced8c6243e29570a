/*
 * Simple bean with a getter and a setter for a username and a profile string, both null until set.
 */
package com.telbedor.models.request;

public class UserDetails {
    String username;
    String profile;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
