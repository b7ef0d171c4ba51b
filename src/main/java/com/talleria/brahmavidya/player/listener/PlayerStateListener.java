package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.player.TrackList;

/**
 * Carries the same full TrackList payload as PlayerEventListener, through a separate interface.
 */
public interface PlayerStateListener {

  /**
   * This callback is called when the current state of the player changes.
   *
   * @param trackList the updated state of the player.
   */
  void onPlayerStateUpdated(TrackList trackList);

}
