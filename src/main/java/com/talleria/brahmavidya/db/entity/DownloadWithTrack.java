/*
 * Query result that pairs a full track row with its download status, which getDownloads turns into
 * DownloadableTrack objects.
 */
package com.talleria.brahmavidya.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

public class DownloadWithTrack {

    @Embedded
    public TrackEntity track;

    @ColumnInfo(name = "download_status")
    public int downloadStatus;

}
