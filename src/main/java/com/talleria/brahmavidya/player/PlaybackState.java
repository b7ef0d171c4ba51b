/*
 * Holds a queue position, a paused flag and an item count. Only the paused flag has a setter;
 * position and count stay as they were given at construction.
 */
package com.talleria.brahmavidya.player;

public class PlaybackState {
    private final int count;
    private int position;
    private boolean paused;

    public PlaybackState(int position, boolean paused, int count) {
        this.position = position;
        this.paused = paused;
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
