package com.talleria.brahmavidya.player.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Requests and abandons audio focus for an {@link AudioFocusConfig}, and turns focus changes into
 * calls on a {@link DuckablePlayer}.
 */
public class AudioFocusHelper {

  private static final float DUCK_VOLUME = 0.2f;

  private final AudioManager audioManager;
  private boolean resumeOnFocusGain;

  public AudioFocusHelper(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public boolean requestFocus(AudioFocusConfig config) {
    int result;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      result = audioManager.requestAudioFocus(config.buildAudioFocusRequest());
    } else {
      result = audioManager.requestAudioFocus(config.getFocusChangeListener(),
          config.getAudioAttributesCompat().getLegacyStreamType(), config.getFocusGain());
    }
    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  public void abandonFocus(AudioFocusConfig config) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioManager.abandonAudioFocusRequest(config.buildAudioFocusRequest());
    } else {
      audioManager.abandonAudioFocus(config.getFocusChangeListener());
    }
  }

  /**
   * A transient loss pauses and resumes on the next gain; a permanent loss pauses for good; a
   * loss that allows ducking lowers the volume until focus comes back.
   */
  public AudioManager.OnAudioFocusChangeListener createFocusListener(final DuckablePlayer player) {
    return focusChange -> {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          player.setVolume(1f);
          if (resumeOnFocusGain) {
            resumeOnFocusGain = false;
            player.play();
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          player.setVolume(DUCK_VOLUME);
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          resumeOnFocusGain = player.isPlaying();
          player.pause();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          resumeOnFocusGain = false;
          player.pause();
          break;
        default:
          break;
      }
    };
  }
}
