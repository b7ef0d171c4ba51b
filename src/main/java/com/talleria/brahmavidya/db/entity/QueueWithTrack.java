/*
 * Query result that joins a track row with its queue columns. getQueue turns each result into a
 * QueuedTrack and adds a flag for whether the track's id is in favourite_artist.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

public class QueueWithTrack {

    @Embedded
    public TrackEntity track;

    @ColumnInfo(name = "is_playing")
    public boolean isPlaying;

    @ColumnInfo(name = "play_status")
    public int playStatus;

    @ColumnInfo(name = "added_at")
    public long addedAt;

    @ColumnInfo(name = "track_url")
    public String trackUrl;

}
