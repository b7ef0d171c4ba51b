package com.talleria.brahmavidya.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talleria.brahmavidya.db.entity.DbHistory;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.List;

/**
 * Room DAO for per-user listening history and its tracks, scoped by user id. A null ID matches no
 * rows, because SQL equality with NULL is never true.
 */
@Dao
public interface TrackDao {

    @Query("SELECT * FROM DbHistory WHERE trackId = :trackId AND userId = :userId")
    List<DbHistory> getEntriesByUser(String userId, String trackId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DbHistory... data);

    @Query("DELETE FROM DbHistory WHERE DbHistory.userId =:userId AND DbHistory.trackId  =:trackId")
    void deleteByKey(String userId, String trackId);

    @Query("DELETE FROM DbHistory WHERE DbHistory.userId =:userId")
    void deleteForUser(String userId);

    /**
     * Returns one track row per matching history row, ordered by the track's update time, newest
     * first, and capped at 50.
     */
    @Query("SELECT DbTrack.* FROM DBTrack INNER JOIN DbHistory ON DBTrack.trackId = DbHistory.trackId WHERE DbHistory.userId IN(:userId) ORDER BY DBTrack.updatedAt DESC LIMIT 50")
    List<TrackEntity> getUserTracks(String userId);

    @Query("UPDATE DbHistory SET seekPosition = :seekPosition WHERE trackId = :trackId AND userId = :userId")
    void updateTrack(long seekPosition, String trackId, String userId);
}
