/*
 * Response holding a status code, a res string, a device ID, about text, a date type and an array
 * of QuestionsData. Its about, dateType and deviceID fields match those QuestionAnswers sends.
 */
package com.telbedor.models.response;

public class GetQuestionsResponse {
    String statusCode;
    String res;
    String deviceID;
    String about;
    String dateType;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * Its position between the methods has no effect. It is null when no data array was set, so
     * callers must check it before iterating.
     */
    QuestionsData[] data;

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

    public QuestionsData[] getData() {
        return data;
    }

    public void setData(QuestionsData[] data) {
        this.data = data;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
