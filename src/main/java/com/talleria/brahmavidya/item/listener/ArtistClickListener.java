/*
 * Receives a tap on an artist item together with its list position.
 */
package com.talleria.brahmavidya.item.listener;

import com.talleria.brahmavidya.model.ArtistModel;

/**
 * Artist item click listener.
 */
public interface ArtistClickListener {
    void onArtistClick(ArtistModel artist, int position);
}
