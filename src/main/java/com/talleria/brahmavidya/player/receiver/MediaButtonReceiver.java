/*
 * Turns hardware media button broadcasts into player commands. A key-down of play/pause, next or
 * previous starts PlaybackService with a matching action, and onStartCommand hands that action to
 * the service's NotificationActionReceiver. Stop pauses the AudioPlayer singleton directly. Key-up
 * events, intents without a key event and other key codes are ignored.
 */
package com.talleria.brahmavidya.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.talleria.brahmavidya.player.AudioPlayer;
import com.talleria.brahmavidya.player.service.PlaybackService;

/**
 * Handles media button key events by forwarding them to the {@link PlaybackService}
 * or pausing the player.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) return;
            // Only the key-down event of a press is acted on.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return;

            final Intent serviceIntent = new Intent(context, PlaybackService.class);

            // Stop calls the player directly and only pauses it. The other three keys go through
            // the service, which acts on them only once its first setup pass has made its action
            // receiver.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    serviceIntent.setAction("org.baps.akshar_amrutam.PLAY_TOGGLE");
                    context.startService(serviceIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    AudioPlayer.getInstance().pause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    serviceIntent.setAction("org.baps.akshar_amrutam.PLAY_NEXT");
                    context.startService(serviceIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    serviceIntent.setAction("org.baps.akshar_amrutam.PLAY_PREVIOUS");
                    context.startService(serviceIntent);
                    break;
            }
        }
    }
}
