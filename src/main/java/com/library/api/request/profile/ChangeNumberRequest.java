/*
 * Carries a user's new phone number in two forms, without and with the country code, plus the
 * country code itself, for Gson to send under the @SerializedName keys.
 */
package com.library.api.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeNumberRequest {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * The JSON keys use underscores (phoneNumber_withOutCountryCode) while the Java fields are
     * camel case. Renaming the field leaves the JSON unchanged, but editing the annotation changes
     * it.
     */
    @SerializedName("phoneNumber_withOutCountryCode")
    @Expose
    private String phoneNumberWithOutCountryCode;
    /**
     * Set on its own. Nothing here builds it from countryCode plus the bare number, so the caller
     * must keep the three fields consistent.
     */
    @SerializedName("phoneNumber_withCountryCode")
    @Expose
    private String phoneNumberWithCountryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumberWithCountryCode() {
        return phoneNumberWithCountryCode;
    }

    public String getPhoneNumberWithOutCountryCode() {
        return phoneNumberWithOutCountryCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhoneNumberWithCountryCode(String phoneNumberWithCountryCode) {
        this.phoneNumberWithCountryCode = phoneNumberWithCountryCode;
    }

    public void setPhoneNumberWithOutCountryCode(String phoneNumberWithOutCountryCode) {
        this.phoneNumberWithOutCountryCode = phoneNumberWithOutCountryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
