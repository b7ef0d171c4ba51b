/*
 * Gson request body with the id of the user whose notifications are fetched, sent as "userId",
 * with a toString for logs.
 */
package com.library.api.request.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a user's notifications.
 */
public class GetNotificationRequest {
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
        return "GetNotificationRequest{" +
               "userId='" + userId + '\'' +
               '}';
    }
}
