/*
 * Declares Room queries over the DBQueuedTrack table for one user's queue. It reads the queue
 * joined with DBTrack, inserts or replaces entries, changes a row's downloaded flag, progress or
 * status, and deletes one entry or all of a user's entries.
 */
package com.talleria.brahmavidya.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.talleria.brahmavidya.db.entity.QueueWithTrack;
import com.talleria.brahmavidya.db.entity.QueuedTrackEntity;

import java.util.List;

@Dao
public interface DownloadDao {

    /**
     * Room runs this query inside one transaction. Rows come newest first by the queue's
     * updatedAt, and IN with a single bound string matches like equality.
     */
    @Transaction
    @Query("SELECT * FROM DBQueuedTrack INNER JOIN DBTrack ON DBQueuedTrack.trackId = DBTrack.trackId WHERE DBQueuedTrack.userId IN(:userId) ORDER BY DBQueuedTrack.updatedAt DESC")
    List<QueueWithTrack> getQueue(final String userId);

    /**
     * REPLACE removes a row that clashes on a key and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QueuedTrackEntity queuedTrackEntity);

    @Query("UPDATE DBQueuedTrack SET isDownloaded = :isDownloaded WHERE trackId = :trackId")
    void updateAddedManual(boolean isDownloaded, String trackId);

    @Query("UPDATE DBQueuedTrack SET downloadProgress = :progress WHERE trackId = :trackId AND userId = :userId")
    void updateSeekPosition(long progress, String trackId, String userId);

    @Query("DELETE FROM DBQueuedTrack WHERE DBQueuedTrack.trackId =:trackId AND DBQueuedTrack.userId=:userId")
    void deleteTrack(String trackId, String userId);

    @Query("DELETE FROM DBQueuedTrack WHERE DBQueuedTrack.userId IN(:userId)")
    void deleteAllForUser(String userId);

    @Query("UPDATE DBQueuedTrack SET downLoadStatus = :status WHERE DBQueuedTrack.trackId =:trackId AND DBQueuedTrack.userId=:userId")
    void updatePlayingStatus(final int status, final String trackId, final String userId);
    
}
