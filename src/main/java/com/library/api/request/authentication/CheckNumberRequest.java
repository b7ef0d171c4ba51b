/*
 * Gson request body with one field, the mobile number, plus a toString that prints it for logging.
 */
package com.library.api.request.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mobile number to look up, without the country code.
 */
public class CheckNumberRequest {
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "CheckNumberRequest{" +
               "mobileNumber='" + mobileNumber + '\'' +
               '}';
    }
}
