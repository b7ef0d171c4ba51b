/*
 * Stores one track's download state for one user, keyed by track id and user id together. The
 * constructor copies the id and status from a DownloadableTrack and stamps both times with the
 * current clock in milliseconds. It takes the user from the shared PreferenceStore, so the row
 * belongs to whoever is stored there when the object is built.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.talleria.brahmavidya.model.DownloadableTrack;
import com.library.util.storage.PreferenceStore;

@Entity(
        tableName = "download",
        primaryKeys = {"track_id", "user_id"}
)
public class DownloadEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "track_id")
    @NonNull
    public String trackId;

    @ColumnInfo(name = "user_id")
    @NonNull
    public String userId;

    // getDownloads treats the value 2 as downloaded and every other value as not yet downloaded.
    @ColumnInfo(name = "download_status")
    public int downloadStatus;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    public DownloadEntity() {
    }

    public DownloadEntity(DownloadableTrack downloadableTrack) {
        this.trackId = downloadableTrack.getId();
        this.downloadStatus = downloadableTrack.getDownloadStatus();
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
        userId = PreferenceStore.getInstance().getUserId();
    }

    @Override
    public String toString() {
        // The label printed is DbDownload, not the class name, so log searches need that label.
        return "DbDownload{" +
                "id=" + id +
                ", trackId='" + trackId + '\'' +
                ", userId='" + userId + '\'' +
                ", downloadStatus='" + downloadStatus + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
