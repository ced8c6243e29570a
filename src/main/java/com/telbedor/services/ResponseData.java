/*
 * Generic reply with a res message and a status, both strings, each with a getter and a setter.
 */
package com.telbedor.services;

public class ResponseData {
    String res;
    String status;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
