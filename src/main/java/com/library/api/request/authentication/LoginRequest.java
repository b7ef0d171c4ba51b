/*
 * Carries a mobile number, device token and device OS as a JSON body under snake_case keys, built
 * through setters.
 */
package com.library.api.request.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    @Expose
    @SerializedName("device_token")
    private String deviceToken;

    @Expose
    @SerializedName("device_os")
    private String deviceOs;


    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Writes every field, device token included, and prints a null field as the text null.
     */
    @Override
    public String toString() {
        return "LoginRequest{" +
               "mobileNumber='" + mobileNumber + '\'' +
               ", deviceToken='" + deviceToken + '\'' +
               ", deviceOs='" + deviceOs + '\'' +
               '}';
    }
}
