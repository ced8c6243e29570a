/*
 * Reply holding a status code and a res message, both as strings, plus a responses flag that
 * isResponses reads. The flag is a primitive boolean, so it stays false unless the reply sets it.
 */
package com.telbedor.models.response;

public class AlreadyAnswerdResponse {
    String statusCode;
    String res;
    boolean responses;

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

    public boolean isResponses() {
        return responses;
    }

    public void setResponses(boolean responses) {
        this.responses = responses;
    }
}
