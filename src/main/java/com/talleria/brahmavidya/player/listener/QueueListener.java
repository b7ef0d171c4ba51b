package com.talleria.brahmavidya.player.listener;

import com.talleria.brahmavidya.player.PlaybackState;

import java.util.List;

/**
 * Each update delivers the full queue as PlaybackState entries, not only the changes.
 */
public interface QueueListener {

  /**
   * This callback is called when the queue is updated.
   *
   * @param queue the updated queue.
   */
  void onQueueUpdated(List<PlaybackState> queue);

}
