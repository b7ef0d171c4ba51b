/*
 * Declares Room access for pinned albums, where DbPinnedAlbum rows link a user to an album. The
 * list query returns the matching DbAlbum rows as PlaylistEntity objects, newest first by the
 * album's updatedAt.
 */
package com.talleria.brahmavidya.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talleria.brahmavidya.db.entity.FavouritePlaylistEntity;
import com.talleria.brahmavidya.db.entity.PlaylistEntity;

import java.util.List;

@Dao
public interface PinnedAlbumDao2 {
    @Query("SELECT DbAlbum.* FROM DbAlbum INNER JOIN DbPinnedAlbum ON DbAlbum.albumId = DbPinnedAlbum.albumId WHERE DbPinnedAlbum.userId IN(:userId) ORDER BY DbAlbum.updatedAt DESC")
    List<PlaylistEntity> getPinnedAlbums(String userId);

    @Query("SELECT COUNT(*) FROM DbPinnedAlbum WHERE DbPinnedAlbum.userId =:userId AND DbPinnedAlbum.albumId  =:playlistId")
    int countPinnedAlbum(String userId, String playlistId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPinnedAlbum(FavouritePlaylistEntity favouritePlaylistEntity);

    /**
     * IN with one bound string compares albumId against that single value, so one call removes
     * only rows for one album ID.
     */
    @Query("DELETE FROM DbPinnedAlbum WHERE DbPinnedAlbum.userId =:userId AND DbPinnedAlbum.albumId  IN (:playlistId)")
    void deletePinnedAlbum(String userId, String playlistId);
}
