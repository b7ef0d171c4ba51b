/*
 * Holds one track's place in a user's play queue, keyed by track id, user id and source URL, so
 * the same track from two sources gives two rows. The constructor copies the play status and
 * source from a QueuedTrack and takes the user from PreferenceStore.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.talleria.brahmavidya.model.QueuedTrack;
import com.library.util.storage.PreferenceStore;

@Entity(
        tableName = "queued_track",
        primaryKeys = {"track_id", "user_id", "track_url"}
)
public class QueuedTrackEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "track_id")
    @NonNull
    public String trackId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    @ColumnInfo(name = "track_url")
    @NonNull
    public String trackUrl;

    @ColumnInfo(name = "is_playing")
    public boolean isPlaying;

    @ColumnInfo(name = "play_status")
    public int playStatus;

    @ColumnInfo(name = "added_at")
    public long addedAt;

    public QueuedTrackEntity() {
    }

    // addedAt is not set here and stays 0 until it is assigned some other way.
    public QueuedTrackEntity(QueuedTrack queuedTrack) {
        this.trackId = queuedTrack.getId();
        // isPlaying is filled from isAddedManual, so the column holds the manual flag that
        // clearQueueRows later sets to true.
        this.isPlaying = queuedTrack.isAddedManual();
        this.playStatus = queuedTrack.getPlayingStatus();
        userId = PreferenceStore.getInstance().getUserId();
        trackUrl = queuedTrack.getSource();
    }
}
