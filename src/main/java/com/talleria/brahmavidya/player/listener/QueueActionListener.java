package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.model.QueuedTrack;

/**
 * Every callback carries the track and its queue position, so implementers can update a single row
 * rather than redrawing the whole list.
 */
public interface QueueActionListener {

  /**
   * This callback is called when the row of a track is tapped.
   *
   * @param track the tapped track.
   */
  void onTrackClicked(QueuedTrack track, int position);

  /**
   * This callback is called when the more icon of a track is tapped.
   *
   * @param track the track whose options are asked for.
   */
  void onTrackMoreClicked(QueuedTrack track, int position);

  /**
   * This callback is called when a track is deleted from the list being edited, by its delete icon
   * or a swipe.
   *
   * @param track The deleted track.
   */
  void onTrackDeleteClicked(QueuedTrack track, int position);

}
