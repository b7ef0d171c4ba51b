/*
 * Playlist list callbacks: flag changes, and selecting a track or playlist or opening its options,
 * each with position.
 */
package com.talleria.brahmavidya.listener;

import com.library.api.response.favourite.Track;
import com.library.api.response.home.PlayListDetails;

public interface OnPlaylistActionListener {

    void onPlaylistFlagChanged(int position, boolean isFlagged);
    void onTrackSelected(Track tracks, int position);
    void onTrackOptionSelected(Track track, int position);
    void onPlaylistSelected(PlayListDetails playlist, int position);
    void onPlaylistOption(PlayListDetails playlist, int position);
}
