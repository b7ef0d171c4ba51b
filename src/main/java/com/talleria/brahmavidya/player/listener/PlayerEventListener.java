package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.player.TrackList;

/**
 * Each change delivers the whole TrackList as the new player state.
 */
public interface PlayerEventListener {

  /**
   * This callback is called when the player state changes.
   *
   * @param trackList The player state.
   */
  void onPlayerStateChanged(TrackList trackList);

}
