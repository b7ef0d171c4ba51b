/*
 * Holds the settings for an audio focus request and never changes them once built. A nested
 * Builder starts from a required focus gain, collects the listener with its handler, the
 * attributes and two flags, and build() copies them into the private constructor.
 * buildAudioFocusRequest turns the stored values into a platform AudioFocusRequest, using
 * getPlatformAudioAttributes to unwrap the compat attributes. The package-private accessors serve
 * callers in the same package, while the public getters expose the gain, the attributes and the
 * flags.
 */
package com.talleria.brahmavidya.player.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

/** Holds the settings used when requesting audio focus. */
public class AudioFocusConfig {

  /**
   * Only the gain is required by the Builder constructor; every other field keeps its Java default
   * (null or false) unless a setter ran before build().
   */
  private final int focusGain;
  private final AudioManager.OnAudioFocusChangeListener focusChangeListener;
  /**
   * The listener is called on this handler, and the Builder always sets the two together.
   */
  private final Handler handler;
  private final AudioAttributesCompat audioAttributesCompat;
  private final boolean willPauseWhenDucked;
  private final boolean acceptsDelayedFocusGain;

  public boolean isAcceptsDelayedFocusGain() {
    return acceptsDelayedFocusGain;
  }

  /**
   * Returns null when no attributes were set; otherwise it unwraps the compat wrapper to the
   * framework AudioAttributes type that AudioFocusRequest.Builder takes.
   */
  AudioAttributes getPlatformAudioAttributes() {
    return  audioAttributesCompat != null
            ? (AudioAttributes) audioAttributesCompat.unwrap()
            : null;
  }

  public AudioAttributesCompat getAudioAttributesCompat() {
    return audioAttributesCompat;
  }

  /**
   * AudioFocusRequest and its Builder exist only from API level 26, so a call on older platforms
   * needs a version check first; each call builds a fresh request from the stored fields.
   */
  AudioFocusRequest buildAudioFocusRequest() {
    return new AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(getPlatformAudioAttributes())
            .setAcceptsDelayedFocusGain(acceptsDelayedFocusGain)
            .setWillPauseWhenDucked(willPauseWhenDucked)
            .setOnAudioFocusChangeListener(focusChangeListener, handler)
            .build();
  }

  public int getFocusGain() {
    return focusGain;
  }

  AudioManager.OnAudioFocusChangeListener getFocusChangeListener() {
    return focusChangeListener;
  }

  public boolean isWillPauseWhenDucked() {
    return willPauseWhenDucked;
  }

  /**
   * Only reached through Builder.build(), so every instance holds a snapshot of a Builder's state.
   */
  private AudioFocusConfig(
          int focusGain,
          AudioManager.OnAudioFocusChangeListener focusChangeListener,
          Handler handler,
          AudioAttributesCompat audioAttributesCompat,
          boolean willPauseWhenDucked,
          boolean acceptsDelayedFocusGain) {

    this.focusGain = focusGain;
    this.focusChangeListener = focusChangeListener;
    this.handler = handler;
    this.audioAttributesCompat = audioAttributesCompat;
    this.willPauseWhenDucked = willPauseWhenDucked;
    this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
  }

  /** A builder for {@link AudioFocusConfig}. */
  public static final class Builder {

    /**
     * These fields are mutable, so repeated setter calls overwrite earlier ones and each build()
     * call snapshots the current values.
     */
    private int focusGain;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private Handler handler;
    private AudioAttributesCompat audioAttributesCompat;
    private boolean willPauseWhenDucked;
    private boolean acceptsDelayedFocusGain;

    /** Creates a new builder for {@link AudioFocusConfig}. */
    public Builder(int focusGain) {
      this.focusGain = focusGain;
    }

    public AudioFocusConfig build() {
      return new AudioFocusConfig(focusGain, focusChangeListener, handler, audioAttributesCompat,
              willPauseWhenDucked, acceptsDelayedFocusGain);
    }

    public Builder setAcceptsDelayedFocusGain(boolean acceptsDelayedFocusGain) {
      this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
      return this;
    }

    public Builder setAudioAttributes(AudioAttributesCompat audioAttributesCompat) {
      this.audioAttributesCompat = audioAttributesCompat;
      return this;
    }

    /** Sets the main looper as the handler */
    public Builder setFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
      // Each call creates a new Handler bound to the main looper, so focus changes are delivered
      // on the main thread.
      return setFocusChangeListenerAndHandler(
              listener,
              new Handler(Looper.getMainLooper()));
    }

    public Builder setFocusChangeListenerAndHandler(
            AudioManager.OnAudioFocusChangeListener focusChangeListener, Handler handler) {
      // Calling this replaces both the listener and any main-thread handler set earlier by
      // setFocusChangeListener.
      this.focusChangeListener = focusChangeListener;
      this.handler = handler;
      return this;
    }

    public Builder setWillPauseWhenDucked(boolean willPauseWhenDucked) {
      this.willPauseWhenDucked = willPauseWhenDucked;
      return this;
    }
  }
}
