/*
 * Gson model of the signed-in user and access token that PreferenceStore keeps as JSON. Parsed
 * fields are read only, except for the two phone number forms, which can be rewritten after
 * parsing.
 */
package com.library.api.response.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user with the access token; stored as JSON by PreferenceStore.
 */
public class LoginData {

    /**
     * Gson accepts either "id" or "_id". If both appear in the JSON, the one read last wins.
     */
    @Expose
    @SerializedName(value = "id", alternate = {"_id"})
    private String id;

    /**
     * Accepts "accessToken" or "access_token", by the same rule as id.
     */
    @Expose
    @SerializedName(value = "accessToken", alternate = {"access_token"})
    private String accessToken;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    /**
     * The JSON keys mix underscores and camelCase; they must match the server exactly or the field
     * stays null.
     */
    @Expose
    @SerializedName("phoneNumber_withCountryCode")
    private String phoneNumberWithCountryCode;

    @Expose
    @SerializedName("phoneNumber_withOutCountryCode")
    private String phoneNumberWithOutCountryCode;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("ageGroup")
    private String ageGroup;

    @Expose
    @SerializedName("profilePicture")
    private String profilePicture;

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumberWithCountryCode() {
        return phoneNumberWithCountryCode;
    }

    public String getPhoneNumberWithOutCountryCode() {
        return phoneNumberWithOutCountryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * Only the phone numbers have setters, so they can change without building a new object.
     */
    public void setPhoneNumberWithCountryCode(String phoneNumberWithCountryCode) {
        this.phoneNumberWithCountryCode = phoneNumberWithCountryCode;
    }

    public void setPhoneNumberWithOutCountryCode(String phoneNumberWithOutCountryCode) {
        this.phoneNumberWithOutCountryCode = phoneNumberWithOutCountryCode;
    }

    @Override
    public String toString() {
        // Prints neither the access token nor the number without country code, so logging this
        // object does not expose the token.
        return "LoginData{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", phoneNumberWithCountryCode='" + phoneNumberWithCountryCode + '\'' +
                ", email='" + email + '\'' +
                ", gender='" + gender + '\'' +
                ", ageGroup='" + ageGroup + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                '}';
    }
}
