package com.talleria.brahmavidya.player.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * IntentService without work of its own; it is started through
 * {@code startWakefulService} by the AlarmBroadCastReceiver.
 */
public class WakefulService extends IntentService {
    public WakefulService() {
        super("WakefulService");
    }

    /**
     * With nothing to do, IntentService stops itself as soon as this returns.
     */
    @Override protected void onHandleIntent(Intent intent) { }
}
