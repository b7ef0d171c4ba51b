package com.talleria.brahmavidya.player.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * IntentService without work of its own; it is started through
 * {@code startWakefulService} by the AlarmBroadCastReceiver.
 */
public class WakefulService extends IntentService {
    public WakefulService() {
        super("WakefulService");
    }

    /**
     * Releases the wake lock that startWakefulService took; IntentService then stops itself.
     */
    @Override protected void onHandleIntent(Intent intent) {
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
