/*
 * Request body bundling a device ID, a date type, an array of AnswersData and a free-text about
 * string.
 */
package com.telbedor.models.request.answers;

public class QuestionAnswers {
    String deviceID;
    String dateType;
    /**
     * The array is stored and returned by reference, so changes the caller makes after setData
     * show up here.
     */
    AnswersData data[];
    String about;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public AnswersData[] getData() {
        return data;
    }

    public void setData(AnswersData[] data) {
        this.data = data;
    }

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
}
