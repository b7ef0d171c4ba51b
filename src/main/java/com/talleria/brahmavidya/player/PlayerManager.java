package com.talleria.brahmavidya.player;

import com.talleria.brahmavidya.player.listener.TrackActionListener;

/**
 * Entry point for screens that only follow playback progress; the listeners go to the shared
 * {@link AudioPlayer}.
 */
public class PlayerManager {

  private static final PlayerManager instance = new PlayerManager();

  private PlayerManager() {
  }

  public static PlayerManager getInstance() {
    return instance;
  }

  public void addListener(TrackActionListener listener) {
    AudioPlayer.getInstance().addBufferingListener(listener);
  }

  public void removeListener(TrackActionListener listener) {
    AudioPlayer.getInstance().removeBufferingListener(listener);
  }
}
