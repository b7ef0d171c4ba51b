/*
 * Separates two taps on a playlist item, play or open options, each with position.
 */
package com.talleria.brahmavidya.item.listener;

import com.library.api.response.home.PlayListDetails;

public interface PlayListClickListener {

    void onPlayListPlay(PlayListDetails playList, int position);

    void onPlayListOptions(PlayListDetails playList, int position);
}
