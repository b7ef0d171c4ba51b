/*
 * Links an id to a user in favourite_artist, keyed by artist_id and user_id together.
 * DatabaseManager writes both artist ids and track ids here through listenTrackDao, so artistId
 * may hold a track id. The constructor stamps both times with the current clock.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "favourite_artist",
        primaryKeys = {"artist_id", "user_id"}
)
public class FavouriteArtistEntity {

    @ColumnInfo(name = "artist_id")
    @NonNull
    public String artistId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    public FavouriteArtistEntity() {
    }

    public FavouriteArtistEntity(String artistId, String userId) {
        this.artistId = artistId;
        this.userId = userId;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
    }
}
