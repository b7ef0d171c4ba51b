package com.talleria.brahmavidya.common.event;

/**
 * Posted on the bus after a playlist was created, renamed, changed or deleted.
 */
public class PlaylistChangedEvent {
}
