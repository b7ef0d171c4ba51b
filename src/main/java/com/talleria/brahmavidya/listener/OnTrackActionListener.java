/*
 * Callbacks for playing a track or opening its options, each with its list position.
 */
package com.talleria.brahmavidya.listener;

import com.library.api.response.favourite.Track;

public interface OnTrackActionListener {

    void onTrackPlay(Track track, int position);
    void onTrackOption(Track track, int position);
}
