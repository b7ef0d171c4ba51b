package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.model.QueuedTrack;

/**
 * Every callback carries the track and its queue position, so implementers can update a single row
 * rather than redrawing the whole list.
 */
public interface QueueActionListener {

  /**
   * This callback is called when an item has been removed from the queue.
   *
   * @param track the removed track.
   */
  void onTrackRemoved(QueuedTrack track, int position);

  /**
   * This callback is called when an item has been added to the queue.
   *
   * @param track the added track.
   */
  void onTrackAdded(QueuedTrack track, int position);

  /**
   * This callback is called when a track gets selected from the queue.
   *
   * @param track The selected track.
   */
  void onTrackSelected(QueuedTrack track, int position);

}
