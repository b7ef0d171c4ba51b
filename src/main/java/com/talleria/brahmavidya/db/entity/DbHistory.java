package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Playback position of a track for one user. The pair of track and user is the key, so saving a
 * position again replaces the earlier one.
 */
@Entity(primaryKeys = {"trackId", "userId"})
public class DbHistory {

    @NonNull
    public String trackId;

    @NonNull
    public String userId;

    public long seekPosition;

    public DbHistory() {
    }

    public DbHistory(String trackId, String userId, long seekPosition) {
        this.trackId = trackId;
        this.userId = userId;
        this.seekPosition = seekPosition;
    }

    public long getPosition() {
        return seekPosition;
    }
}
