package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry Analytics' FlurryAgent (com.flurry.android:analytics), the analytics service:
 * once build() has run, events go to the Android log; nothing is sent anywhere.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean initialized;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (initialized) {
            Log.i(TAG, eventId + " " + parameters);
        }
    }

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            initialized = true;
        }
    }
}
