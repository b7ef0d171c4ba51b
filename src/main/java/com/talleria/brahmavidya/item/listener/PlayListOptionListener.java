/*
 * Reports a request to add or remove a playlist, with its list position.
 */
package com.talleria.brahmavidya.item.listener;

import com.library.api.response.home.PlayListDetails;

public interface PlayListOptionListener {

    void onPlayListAdd(PlayListDetails playList, int position);

    void onPlayListRemove(PlayListDetails playList, int position);
}
