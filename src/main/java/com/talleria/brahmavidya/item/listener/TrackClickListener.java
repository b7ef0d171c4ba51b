/*
 * Separates playing a track from opening its options, each given the position.
 */
package com.talleria.brahmavidya.item.listener;

import com.library.api.response.favourite.Track;

public interface TrackClickListener {

    void onTrackPlay(Track track, int position);

    void onTrackOptions(Track track, int position);
}
