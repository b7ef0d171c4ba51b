package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
 * (com.google.firebase:firebase-messaging), the service that receives push messages. No push
 * channel exists, so messages reach a subclass only when {@link #onMessageReceived} is called with a
 * {@link RemoteMessage}.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
