/*
 * Gson model of the notification list in a user-notification response.
 */
package com.library.api.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserNotificationData {

    @Expose
    @SerializedName("notifications")
    private List<Notification> notifications;

    /**
     * Null when the response has no "notifications" key.
     */
    public List<Notification> getNotifications() {
        return notifications;
    }

    @Override
    public String toString() {
        return "GetUserNotificationData{" +
                "notifications=" + notifications +
                '}';
    }
}
