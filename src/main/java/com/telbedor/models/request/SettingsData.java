/*
 * Settings payload with the same values as SettingData plus a device ID, so the values travel
 * together with the device they belong to.
 */
package com.telbedor.models.request;

public class SettingsData {
    boolean showMe;
    double maxDistance;
    double genderChoice;
    /**
     * Held by reference, so setAgeRange stores the caller's object and later changes to it show up
     * here.
     */
    AgeRange ageRange;
    /**
     * Null until setDeviceID is called; the numeric fields default to 0.0 and showMe to false.
     */
    String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public boolean isShowMe() {
        return showMe;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public double getGenderChoice() {
        return genderChoice;
    }

    public void setGenderChoice(double genderChoice) {
        this.genderChoice = genderChoice;
    }

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(AgeRange ageRange) {
        this.ageRange = ageRange;
    }
}
