/*
 * Gson request body with the id of the user to log out, sent as "userId", with a toString for
 * logs.
 */
package com.library.api.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Logs the user out on the server.
 */
public class LogoutRequest {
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
        return "LogoutRequest{" +
               "userId='" + userId + '\'' +
               '}';
    }
}
