/*
 * Marks one track as a favourite of one user, keyed by track id and user id together. It holds
 * only the id, because the track's details live in a separate TrackEntity row. The constructor
 * sets both timestamps from the current clock.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(
        tableName = "favourite_track",
        primaryKeys = {"track_id", "user_id"}
)
public class FavouriteTrackEntity {

    @ColumnInfo(name = "track_id")
    @NonNull
    public String trackId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    public FavouriteTrackEntity() {
    }

    public FavouriteTrackEntity(String trackId, String userId) {
        this.trackId = trackId;
        this.userId = userId;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
    }
}
