package com.library.interfaces;

/**
 * An item the player and the playable lists can show and play.
 */
public interface Playable {
    String getId();

    String getImage();

    String getInfo();

    String getName();
}
