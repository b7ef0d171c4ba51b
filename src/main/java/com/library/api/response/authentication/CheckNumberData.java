package com.library.api.response.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a mobile number belongs to a user, and whether that user is active.
 */
public class CheckNumberData {

    @Expose
    @SerializedName("isExists")
    private boolean isExists;

    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    public boolean isIsExists() {
        return isExists;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return "CheckNumberData{" +
                "isExists=" + isExists +
                ", isActive=" + isActive +
                '}';
    }
}
