/*
 * Gson model of a push message's data payload, with its title and message. Each is null when its
 * key is missing.
 */
package com.library.api.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data payload of a push message.
 */
public class NotificationResponse {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NotificationResponse{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
