/*
 * Pins one playlist to one user, keyed by playlist id and user id so each pair is stored once.
 * DatabaseManager writes it through pinnedAlbumDao in the same transaction as the PlaylistEntity
 * it names. The constructor stamps both times with the current clock.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(
        tableName = "favourite_playlist",
        primaryKeys = {"playlist_id", "user_id"}
)
public class FavouritePlaylistEntity {

    @ColumnInfo(name = "playlist_id")
    @NonNull
    public String playlistId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    public FavouritePlaylistEntity() {
    }

    public FavouritePlaylistEntity(String playlistId, String userId) {
        this.playlistId = playlistId;
        this.userId = userId;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
    }
}
