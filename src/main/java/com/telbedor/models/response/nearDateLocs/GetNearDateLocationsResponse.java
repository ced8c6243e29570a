/*
 * Response with a status code, a res string and an array of DateLocationsData entries.
 */
package com.telbedor.models.response.nearDateLocs;

import com.google.gson.annotations.SerializedName;

public class GetNearDateLocationsResponse {
    String statusCode;
    String res;
    /**
     * Gson fills this from the JSON key data, so the Java name differs from the wire name; it
     * stays null when the key is absent.
     */
    @SerializedName("data")
    DateLocationsData[] dateLocationsData;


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

    public DateLocationsData[] getDateLocationsData() {
        return dateLocationsData;
    }

    public void setDateLocationsData(DateLocationsData[] dateLocationsData) {
        this.dateLocationsData = dateLocationsData;
    }
}
