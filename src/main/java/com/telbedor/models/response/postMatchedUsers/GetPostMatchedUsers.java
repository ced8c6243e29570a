/*
 * Response holding a status code, a res string and an array of PostMatchedUserData entries under
 * data.
 */
package com.telbedor.models.response.postMatchedUsers;

public class GetPostMatchedUsers {
    String statusCode;
    String res;
    /**
     * The bracket placement is only a style choice; this is a PostMatchedUserData array.
     */
    PostMatchedUserData []data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public PostMatchedUserData[] getData() {
        return data;
    }

    public void setData(PostMatchedUserData[] data) {
        this.data = data;
    }
}
