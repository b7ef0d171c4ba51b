package com.talleria.brahmavidya.player.listener;

import com.library.api.response.favourite.Track;

/**
 * Works with the API favourite Track type, not QueuedTrack; onFavouriteTrackAt also carries the
 * list position.
 */
public interface FavouriteTrackListener {

  /**
   * This callback is called when a favourite track changes.
   *
   * @param track the changed track.
   */
  void onFavouriteTrackChanged(Track track);

  /**
   * This callback is called for a favourite track at a particular position.
   *
   * @param track the track.
   * @param position the position of the track.
   */
  void onFavouriteTrackAt(Track track, int position);

}
