/*
 * Holds sign-up details, such as names, phone numbers with and without country code, email,
 * gender, age group and device data, for a JSON request body. It can also go through a Parcel so
 * it can move between Android components. writeToParcel and the Parcel constructor read and write
 * the ten strings in one fixed order, and CREATOR is how Android rebuilds an instance from that
 * data.
 */
package com.library.api.request.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpRequest implements Parcelable {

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
     * These two phone fields use mixed keys with an underscore, unlike the other camelCase keys,
     * so the names here must match the server exactly.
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
    @SerializedName("device_token")
    private String deviceToken;

    @Expose
    @SerializedName("device_os")
    private String deviceOs;

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public SignUpRequest() {
    }


    public String getAgeGroup() {
        return ageGroup;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumberWithCountryCode() {
        return phoneNumberWithCountryCode;
    }

    public String getPhoneNumberWithOutCountryCode() {
        return phoneNumberWithOutCountryCode;
    }


    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumberWithCountryCode(String phoneNumberWithCountryCode) {
        this.phoneNumberWithCountryCode = phoneNumberWithCountryCode;
    }

    public void setPhoneNumberWithOutCountryCode(String phoneNumberWithOutCountryCode) {
        this.phoneNumberWithOutCountryCode = phoneNumberWithOutCountryCode;
    }


    @Override
    public String toString() {
        return "SignUpRequest{" +
               "firstName='" + firstName + '\'' +
               ", lastName='" + lastName + '\'' +
               ", countryCode='" + countryCode + '\'' +
               ", phoneNumberWithCountryCode='" + phoneNumberWithCountryCode + '\'' +
               ", phoneNumberWithOutCountryCode='" + phoneNumberWithOutCountryCode + '\'' +
               ", email='" + email + '\'' +
               ", gender='" + gender + '\'' +
               ", ageGroup='" + ageGroup + '\'' +
               ", deviceToken='" + deviceToken + '\'' +
               ", deviceOs='" + deviceOs + '\'' +
               '}';
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; renaming or
     * removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<SignUpRequest> CREATOR = new Parcelable.Creator<SignUpRequest>() {
        @Override
        public SignUpRequest createFromParcel(Parcel source) {
            return new SignUpRequest(source);
        }

        @Override
        public SignUpRequest[] newArray(int size) {
            return new SignUpRequest[size];
        }
    };


    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly; swapping two
     * lines here without the same change there would put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.countryCode);
        dest.writeString(this.phoneNumberWithCountryCode);
        dest.writeString(this.phoneNumberWithOutCountryCode);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        dest.writeString(this.ageGroup);
        dest.writeString(this.deviceToken);
        dest.writeString(this.deviceOs);
    }

    /**
     * Reads the ten strings in the order writeToParcel wrote them; Parcel's writeString and
     * readString carry null, so null fields come back as null.
     */
    protected SignUpRequest(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.countryCode = in.readString();
        this.phoneNumberWithCountryCode = in.readString();
        this.phoneNumberWithOutCountryCode = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.ageGroup = in.readString();
        this.deviceToken = in.readString();
        this.deviceOs = in.readString();
    }
}
