/*
 * Gson model of one notification, with its title, message and creation time. daysAgo is not
 * parsed.
 */
package com.library.api.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification sent to the user. daysAgo is filled locally from createdAt for display.
 */
public class Notification {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Transient, so Gson neither reads nor writes it. It stays null until setDaysAgo is called,
     * and toString leaves it out.
     */
    private transient String daysAgo;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        // The raw string from the server; turning it into daysAgo happens elsewhere.
        return createdAt;
    }

    public String getDaysAgo() {
        return daysAgo;
    }

    public void setDaysAgo(String daysAgo) {
        this.daysAgo = daysAgo;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
