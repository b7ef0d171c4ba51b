package com.talleria.brahmavidya.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.talleria.brahmavidya.player.AudioPlayer;

/**
 * Pauses the player when the audio output is about to become the speaker, e.g. when headphones
 * are unplugged.
 */
public class AudioBecomingNoisyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            AudioPlayer.getInstance().pause();
        }
    }
}
