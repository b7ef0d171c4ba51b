/*
 * Marks one album as a favourite of one user. The composite key of album id and user id allows
 * only one row per pair. The two-argument constructor stamps the created and updated times with
 * the current clock in milliseconds.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "favourite_album",
        primaryKeys = {"album_id", "user_id"}
)
public class FavouriteAlbumEntity {

    @ColumnInfo(name = "album_id")
    @NonNull
    public String albumId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    public FavouriteAlbumEntity() {
    }

    public FavouriteAlbumEntity(String albumId, String userId) {
        this.albumId = albumId;
        this.userId = userId;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
    }
}
