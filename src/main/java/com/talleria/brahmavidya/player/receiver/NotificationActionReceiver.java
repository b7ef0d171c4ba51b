/*
 * Runs the player commands named by notification button broadcasts and by intents forwarded from
 * PlaybackService: toggle, next and previous, each on the AudioPlayer singleton.
 */
package com.talleria.brahmavidya.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talleria.brahmavidya.player.AudioPlayer;

public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent == null ) return;

        final AudioPlayer audioPlayer = AudioPlayer.getInstance();
        final String action = intent.getAction();
        if( TextUtils.isEmpty( action ) ) return;

        switch( action ){
            case "org.baps.akshar_amrutam.PLAY_TOGGLE":
                // The toggle is skipped while the playback state is 1. A null intent, an empty
                // action or any other action does nothing.
                if( audioPlayer.getPlaybackState() != 1 ) {
                    audioPlayer.togglePlayPause();
                }
                break;

            case "org.baps.akshar_amrutam.PLAY_NEXT":
                audioPlayer.playNext( true );
                break;

            case "org.baps.akshar_amrutam.PLAY_PREVIOUS":
                audioPlayer.playPrevious( true );
                break;
        }
    }
}
