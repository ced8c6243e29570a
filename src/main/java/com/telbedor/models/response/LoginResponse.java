/*
 * Sign-in reply made of a status code and a res message, both strings, and a SettingData payload
 * under data. Each field has a getter and a setter, so the payload can be read or replaced after
 * parsing.
 */
package com.telbedor.models.response;

import com.telbedor.models.request.SettingData;

public class LoginResponse {
    String statusCode;
    String res;
    SettingData data;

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

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }
}
