package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.model.QueuedTrack;

/**
 * userInitiated lets implementers tell user skips and selections from automatic changes.
 */
public interface TrackChangeListener {

  /**
   * This callback is called when the current track changes.
   *
   * @param oldTrack Previous track.
   * @param newTrack New track.
   * @param userInitiated Whether the change was initiated by the user.
   */
  void onTrackChanged(
          QueuedTrack oldTrack,
          QueuedTrack newTrack,
          boolean userInitiated
  );

}
