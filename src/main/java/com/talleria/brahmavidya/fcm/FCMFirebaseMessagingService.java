/*
 * Receives push messages and turns data-payload messages into system notifications, but only when
 * a user id is stored and that user's saved preferences have notifications switched on.
 * onMessageReceived applies those two gates, converts the message's data map to JSON and parses it
 * into a NotificationResponse, then passes its title and message to showNotification.
 * showNotification builds the notification, creates its channel on API 26 and up, and attaches the
 * intent from buildContentIntent, so a tap opens the notification list with the main screen
 * beneath it. Notification-payload messages are only logged, and a refreshed token is only logged.
 */
package com.talleria.brahmavidya.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.talleria.brahmavidya.home.activity.MainActivity;
import com.talleria.brahmavidya.home.activity.NotificationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.library.General;
import com.library.api.response.notification.NotificationResponse;
import com.library.api.response.settings.GetUserPreferenceData;
import com.library.util.storage.PreferenceStore;

import org.baps.akshar_amrutam.R;

import timber.log.Timber;

public class FCMFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Taken from the app component when the service is constructed; it both serialises the data
     * map and parses it back into a NotificationResponse.
     */
    private Gson gson = General.getInstance().getAppComponent().provideGson();

    /**
     * The back stack is MainActivity then NotificationActivity, so pressing back from the list
     * lands on the main screen. The request code comes from the clock cut to an int, so successive
     * notifications usually get separate PendingIntents.
     */
    private PendingIntent buildContentIntent() {
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        // If a NotificationActivity is already on top of the task, it is reused instead of a
        // second copy being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(new Intent(this, MainActivity.class));
        taskStackBuilder.addNextIntent(notificationIntent);
        return taskStackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showNotification(String title, String description) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A time-based id means each message posts a new notification rather than replacing the
        // last one.
        int notificationId = (int) System.currentTimeMillis();

        // The same resource string serves as both the channel id and, on API 26 and up, the
        // channel name.
        String channelId = getString(R.string.download_channel);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setContentIntent(buildContentIntent());
        mBuilder.setSmallIcon(R.mipmap.ic_push_notification);
        mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(description);
        mBuilder.setSound(soundUri);
        mBuilder.setVibrate(null);
        mBuilder.setOnlyAlertOnce(false);

        // Big-text style lets a long description expand past the single collapsed line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(description);
        mBuilder.setStyle(bigTextStyle);

        // From API 26 the channel's settings override the builder's sound and priority, and this
        // channel's sound is null, so soundUri is used only on older versions.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel defaultChannel = new NotificationChannel(channelId, channelId, importance);
            defaultChannel.setSound(null, null);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(defaultChannel);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager)
            notificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // With no logged-in user, every incoming message is dropped.
        if (TextUtils.isEmpty(preferenceStore.getUserId()))
            return;

        GetUserPreferenceData userPreferences = preferenceStore.getUserPreferences();
        // Missing preferences are treated the same as notifications switched off.
        boolean isNotificationOn = null != userPreferences && userPreferences.isIsNotificationOn();
        if (!isNotificationOn)
            return;

        if (null != remoteMessage) {
            Timber.e("From: %s", remoteMessage.getFrom());
            Timber.e("FCM : %s", remoteMessage.toString());

            NotificationResponse response;
            String jsonString;

            // The data map's keys must match NotificationResponse's fields for the title and
            // message to be filled in.
            if (remoteMessage.getData().size() > 0) {
                Timber.e("FCM 1: %s", remoteMessage.getData());
                jsonString = gson.toJson(remoteMessage.getData());
                if (!TextUtils.isEmpty(jsonString)) {
                    response = gson.fromJson(jsonString, NotificationResponse.class);
                    showNotification(response.getTitle(), response.getMessage());
                }
            } else if (null != remoteMessage.getNotification()) {
                Timber.e("FCM 2: %s", gson.toJson(remoteMessage.getNotification()));
            }
        }
    }

    /**
     * The token is neither stored nor sent anywhere here.
     */
    @Override
    public void onNewToken(String token) {
        // The token itself is not written to the log
        Timber.i("Refreshed token received");
    }
}
