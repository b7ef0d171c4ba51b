/*
 * Declares Room access to DbListenTrack rows keyed by user and track: listing a user's track IDs,
 * counting one pair, inserting or replacing with a FavouriteArtistEntity, and deleting one pair.
 */
package com.talleria.brahmavidya.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talleria.brahmavidya.db.entity.FavouriteArtistEntity;

import java.util.List;

@Dao
public interface ListenTrackDao {
    @Query("SELECT trackId FROM DbListenTrack WHERE DbListenTrack.userId =:userId")
    List<String> getListenTrackIds(String userId);

    /**
     * Returns 0 when the pair is absent, so callers can test presence by comparing with zero.
     */
    @Query("SELECT COUNT(*) FROM DbListenTrack WHERE DbListenTrack.userId =:userId AND DbListenTrack.trackId  =:trackId")
    int countListenTrack(String userId, String trackId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertListenTrack(FavouriteArtistEntity track);

    @Query("DELETE FROM DbListenTrack WHERE DbListenTrack.userId=:userId AND DbListenTrack.trackId=:trackId")
    void deleteListenTrack(String userId, String trackId);
    
}
