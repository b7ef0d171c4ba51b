package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.model.QueuedTrack;

/**
 * Unlike QueueActionListener, these callbacks carry no position, so implementers must locate the
 * track themselves.
 */
public interface TrackActionListener {

  /**
   * This callback is called when a track is chosen to play next.
   *
   * @param track the track to play next.
   */
  void onTrackPlayNext(QueuedTrack track);

  /**
   * This callback is triggered whenever a track is deleted.
   *
   * @param track the deleted track.
   */
  void onTrackDeleted(QueuedTrack track);

}
