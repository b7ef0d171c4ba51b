package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
 * a received push message. Like the real one it reads a message Bundle: "from", the
 * "gcm.notification.*" keys of a notification payload, and every other string entry as data.
 */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.")
                    && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey("gcm.notification.title") && !bundle.containsKey("gcm.notification.body")) {
            return null;
        }
        return new Notification(bundle.getString("gcm.notification.title"),
                bundle.getString("gcm.notification.body"));
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
