/*
 * Gson request body with the id of the user whose stored preferences are fetched, sent as
 * "userId". It has a toString for logs.
 */
package com.library.api.request.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a user's stored preferences.
 */
public class GetUserPreferencesRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetUserPreferencesRequest{" +
               "userId='" + userId + '\'' +
               '}';
    }
}
