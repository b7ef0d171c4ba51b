/*
 * Gson body for a profile update, with six string fields and one flag. A caller fills it through
 * the setters. Each field is read back through a getter except the remove-picture flag, which has
 * only a setter.
 */
package com.library.api.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile fields the caller sends as multipart text parts.
 */
public class UpdateProfileRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("ageGroup")
    private String ageGroup;

    /**
     * A primitive, so it is false unless setIsProfilePicRemove(true) is called. Going by its name,
     * it asks the server to delete the stored profile picture.
     */
    @Expose
    @SerializedName("isProfilePicRemove")
    private boolean isProfilePicRemove;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * The setter keeps the "Is" in its name to match the field's key.
     */
    public void setIsProfilePicRemove(boolean isProfilePicRemove) {
        this.isProfilePicRemove = isProfilePicRemove;
    }

    @Override
    public String toString() {
        // Prints every field, email included, so anything that logs this object also logs those
        // personal details.
        return "UpdateProfileRequest{" +
               "userId='" + userId + '\'' +
               ", firstName='" + firstName + '\'' +
               ", lastName='" + lastName + '\'' +
               ", email='" + email + '\'' +
               ", gender='" + gender + '\'' +
               ", ageGroup='" + ageGroup + '\'' +
               ", isProfilePicRemove=" + isProfilePicRemove +
               '}';
    }
}
