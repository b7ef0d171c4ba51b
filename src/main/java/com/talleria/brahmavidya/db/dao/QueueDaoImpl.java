package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import a.o.a.f_2;
import androidx.room.b_2;
import androidx.room.i;
import androidx.room.l;
import androidx.room.o;

import com.talleria.brahmavidya.db.entity.QueuedTrackEntity;
import com.talleria.brahmavidya.db.entity.QueueWithTrack;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue entries in table DbQueue, scoped by userId, with entries for one track found by trackId
 * together with userId.
 */
public final class QueueDaoImpl implements DownloadDao {
    private final i database;
    private final b_2<QueuedTrackEntity> queueInsertAdapter;
    private final o updateAddedManualStatement;
    private final o updatePlayingStatusStatement;
    private final o updateSeekPositionStatement;
    private final o deleteTrackStatement;
    private final o deleteUserStatement;

    public QueueDaoImpl(i roomDatabase) {
        this.database = roomDatabase;
        // Writes one DbQueue row per call, using the INSERT text returned by d() below.
        this.queueInsertAdapter = new b_2<QueuedTrackEntity>(roomDatabase) {
            @Override // androidx.room.b_2
            public void g(f_2 statement, QueuedTrackEntity queuedTrackEntity) {
                // Positions 1 to 7 follow the column order of the INSERT in d(). Adding or moving
                // a column means changing both together.
                statement.y(1, queuedTrackEntity.id);
                if (queuedTrackEntity.userId == null) {
                    statement.n(2);
                } else {
                    statement.g(2, queuedTrackEntity.userId);
                }
                // Booleans are stored as 1 or 0, and getQueue reads them back as "not 0".
                statement.y(3, queuedTrackEntity.isAddedManual ? 1L : 0L);
                statement.y(4, queuedTrackEntity.playingStatus);
                statement.y(5, queuedTrackEntity.seekPosition);
                if (queuedTrackEntity.trackId == null) {
                    statement.n(6);
                } else {
                    statement.g(6, queuedTrackEntity.trackId);
                }
                if (queuedTrackEntity.refPlayListId == null) {
                    statement.n(7);
                } else {
                    statement.g(7, queuedTrackEntity.refPlayListId);
                }
            }

            @Override // androidx.room.o
            public String d() {
                // nullif turns an id of 0 into NULL, so an entity whose id is still 0 does not
                // insert the literal 0. OR REPLACE deletes any row that conflicts on a unique key
                // and then inserts this one, so an existing row is overwritten instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `DbQueue` (`id`,`userId`,`isAddedManual`,`playingStatus`,`seekPosition`,`trackId`,`refPlayListId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.updatePlayingStatusStatement = new o(roomDatabase) {
            @Override // androidx.room.o
            public String d() {
                return "UPDATE DbQueue SET playingStatus = ? WHERE trackId = ? AND userId = ?";
            }
        };
        // Not limited to one track: this sets the flag on every queue row of the user.
        this.updateAddedManualStatement = new o(roomDatabase) {
            @Override // androidx.room.o
            public String d() {
                return "UPDATE DbQueue SET isAddedManual = ? WHERE userId = ?";
            }
        };
        this.updateSeekPositionStatement = new o(roomDatabase) {
            @Override // androidx.room.o
            public String d() {
                return "UPDATE DbQueue SET seekPosition = ? WHERE trackId = ? AND userId = ?";
            }
        };
        this.deleteTrackStatement = new o(roomDatabase) {
            @Override // androidx.room.o
            public String d() {
                // Removes only the row pair matching both keys. If a null key reaches SQL as NULL,
                // "= NULL" is never true and nothing is deleted.
                return "DELETE FROM DbQueue WHERE trackId = ? AND userId = ?";
            }
        };
        this.deleteUserStatement = new o(roomDatabase) {
            @Override // androidx.room.o
            public String d() {
                // Clears the whole queue of one user. Tracks in DBTrack are left in place.
                return "DELETE FROM DbQueue WHERE userId = ?";
            }
        };
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void deleteTrack(String trackId, String userId) {
        this.database.b();
        f_2 statement = this.deleteTrackStatement.a();
        // The null and non-null branches must both bind position 1, so the statement never runs
        // with a stale argument.
        if (trackId == null) {
            statement.n(1);
        } else {
            statement.g(1, trackId);
        }
        if (userId == null) {
            statement.n(2);
        } else {
            statement.g(2, userId);
        }
        this.database.c();
        try {
            statement.i();
            this.database.r();
        } finally {
            this.database.g();
            this.deleteTrackStatement.f(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updateSeekPosition(long seekPosition, String trackId, String userId) {
        this.database.b();
        f_2 statement = this.updateSeekPositionStatement.a();
        statement.y(1, seekPosition);
        if (trackId == null) {
            statement.n(2);
        } else {
            statement.g(2, trackId);
        }
        if (userId == null) {
            statement.n(3);
        } else {
            statement.g(3, userId);
        }
        this.database.c();
        try {
            statement.i();
            this.database.r();
        } finally {
            this.database.g();
            this.updateSeekPositionStatement.f(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void deleteAllForUser(String userId) {
        this.database.b();
        f_2 statement = this.deleteUserStatement.a();
        if (userId == null) {
            statement.n(1);
        } else {
            statement.g(1, userId);
        }
        this.database.c();
        try {
            statement.i();
            this.database.r();
        } finally {
            this.database.g();
            this.deleteUserStatement.f(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updatePlayingStatus(int playingStatus, String trackId, String userId) {
        this.database.b();
        f_2 statement = this.updatePlayingStatusStatement.a();
        statement.y(1, playingStatus);
        if (trackId == null) {
            statement.n(2);
        } else {
            statement.g(2, trackId);
        }
        if (userId == null) {
            statement.n(3);
        } else {
            statement.g(3, userId);
        }
        this.database.c();
        try {
            statement.i();
            this.database.r();
        } finally {
            this.database.g();
            this.updatePlayingStatusStatement.f(statement);
        }
    }

    /**
     * Applies to all of the user's queue rows at once, for example turning 5 rows to 0 in one
     * statement.
     */
    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updateAddedManual(boolean isAddedManual, String userId) {
        this.database.b();
        f_2 statement = this.updateAddedManualStatement.a();
        statement.y(1, isAddedManual ? 1L : 0L);
        if (userId == null) {
            statement.n(2);
        } else {
            statement.g(2, userId);
        }
        this.database.c();
        try {
            statement.i();
            this.database.r();
        } finally {
            this.database.g();
            this.updateAddedManualStatement.f(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void insert(QueuedTrackEntity queuedTrackEntity) {
        this.database.b();
        this.database.c();
        try {
            this.queueInsertAdapter.h(queuedTrackEntity);
            this.database.r();
        } finally {
            this.database.g();
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public List<QueueWithTrack> getQueue(String userId) {
        TrackEntity trackEntity;
        QueueWithTrack queueWithTrack;
        // DBTrack here and DbTrack in the insert name the same table, because SQLite identifiers
        // are case-insensitive. The INNER JOIN leaves out queue rows whose trackId has no DBTrack
        // row. ORDER BY playingStatus is ascending, so statuses 2, 0, 1 come back as 0, 1, 2.
        // SQLite gives ties no fixed order.
        l query = l.s("SELECT DBTrack.*,DbQueue.isAddedManual,DbQueue.playingStatus,DbQueue.seekPosition, DbQueue.refPlayListId FROM DBTrack INNER JOIN DbQueue ON DBTrack.trackId = DbQueue.trackId WHERE userId=? ORDER BY DbQueue.playingStatus", 1);
        if (userId == null) {
            query.n(1);
        } else {
            query.g(1, userId);
        }
        this.database.b();
        Cursor cursor = androidx.room.r.c_2.b(this.database, query, false, null);
        try {
            // "id" and "trackId" resolve to DBTrack's columns, because DbQueue.id and
            // DbQueue.trackId are not in the select list.
            int idIndex = androidx.room.r.b_2.b(cursor, "id");
            int trackIdIndex = androidx.room.r.b_2.b(cursor, "trackId");
            int albumIdIndex = androidx.room.r.b_2.b(cursor, "albumId");
            int artistIndex = androidx.room.r.b_2.b(cursor, "artist");
            int categoryIdIndex = androidx.room.r.b_2.b(cursor, "categoryId");
            int createdByIndex = androidx.room.r.b_2.b(cursor, "createdBy");
            int isSearchableIndex = androidx.room.r.b_2.b(cursor, "isSearchable");
            int languageIdIndex = androidx.room.r.b_2.b(cursor, "languageId");
            int trackUrlIndex = androidx.room.r.b_2.b(cursor, "trackUrl");
            int nameIndex = androidx.room.r.b_2.b(cursor, "name");
            int publishDateIndex = androidx.room.r.b_2.b(cursor, "publishDate");
            int statusIndex = androidx.room.r.b_2.b(cursor, "status");
            int thumbnailIndex = androidx.room.r.b_2.b(cursor, "thumbnail");
            int createdAtIndex = androidx.room.r.b_2.b(cursor, "createdAt");
            int updatedAtIndex = androidx.room.r.b_2.b(cursor, "updatedAt");
            int contentTypeIdIndex = androidx.room.r.b_2.b(cursor, "contentTypeId");
            // Looked up by stored column names, which use underscores where the entity fields use
            // camelCase.
            int shouldDisplayLyricsIndex = androidx.room.r.b_2.b(cursor, "should_display_lyrics");
            int nameGujIndex = androidx.room.r.b_2.b(cursor, "name_guj");
            int nameHinIndex = androidx.room.r.b_2.b(cursor, "name_hin");
            int durationIndex = androidx.room.r.b_2.b(cursor, "duration");
            int isAddedManualIndex = androidx.room.r.b_2.b(cursor, "isAddedManual");
            int playingStatusIndex = androidx.room.r.b_2.b(cursor, "playingStatus");
            int seekPositionIndex = androidx.room.r.b_2.b(cursor, "seekPosition");
            int refPlayListIdIndex = androidx.room.r.b_2.b(cursor, "refPlayListId");
            // Sized from the row count. An unknown user gives an empty list, not null.
            List<QueueWithTrack> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // No track is attached when every track column of the row is null
                if (cursor.isNull(idIndex) && cursor.isNull(trackIdIndex) && cursor.isNull(albumIdIndex) && cursor.isNull(artistIndex) && cursor.isNull(categoryIdIndex) && cursor.isNull(createdByIndex) && cursor.isNull(isSearchableIndex) && cursor.isNull(languageIdIndex) && cursor.isNull(trackUrlIndex) && cursor.isNull(nameIndex) && cursor.isNull(publishDateIndex) && cursor.isNull(statusIndex) && cursor.isNull(thumbnailIndex) && cursor.isNull(createdAtIndex) && cursor.isNull(updatedAtIndex) && cursor.isNull(contentTypeIdIndex) && cursor.isNull(shouldDisplayLyricsIndex) && cursor.isNull(nameGujIndex) && cursor.isNull(nameHinIndex) && cursor.isNull(durationIndex)) {
                    trackEntity = null;
                } else {
                    trackEntity = new TrackEntity();
                    trackEntity.id = cursor.getInt(idIndex);
                    trackEntity.trackId = cursor.getString(trackIdIndex);
                    trackEntity.albumId = cursor.getString(albumIdIndex);
                    trackEntity.artist = cursor.getString(artistIndex);
                    trackEntity.categoryId = cursor.getString(categoryIdIndex);
                    trackEntity.createdBy = cursor.getString(createdByIndex);
                    // Booleans stored as 1 or 0, so any non-zero value reads as true.
                    trackEntity.isSearchable = cursor.getInt(isSearchableIndex) != 0;
                    trackEntity.languageId = cursor.getString(languageIdIndex);
                    trackEntity.trackUrl = cursor.getString(trackUrlIndex);
                    trackEntity.name = cursor.getString(nameIndex);
                    trackEntity.publishDate = cursor.getString(publishDateIndex);
                    trackEntity.status = cursor.getString(statusIndex);
                    trackEntity.thumbnail = cursor.getString(thumbnailIndex);
                    trackEntity.createdAt = cursor.getLong(createdAtIndex);
                    trackEntity.updatedAt = cursor.getLong(updatedAtIndex);
                    trackEntity.contentTypeId = cursor.getString(contentTypeIdIndex);
                    trackEntity.shouldDisplayLyrics = cursor.getInt(shouldDisplayLyricsIndex) != 0;
                    trackEntity.nameGuj = cursor.getString(nameGujIndex);
                    trackEntity.nameHin = cursor.getString(nameHinIndex);
                    trackEntity.duration = cursor.getLong(durationIndex);
                }
                // Filled only from the four DbQueue columns selected. The queue row's own id and
                // userId are not read.
                queueWithTrack = new QueueWithTrack();
                queueWithTrack.isAddedManual = cursor.getInt(isAddedManualIndex) != 0;
                queueWithTrack.playingStatus = cursor.getInt(playingStatusIndex);
                queueWithTrack.seekPosition = cursor.getLong(seekPositionIndex);
                queueWithTrack.refPlayListId = cursor.getString(refPlayListIdIndex);
                queueWithTrack.track = trackEntity;
                list.add(queueWithTrack);
            }
            // Both the normal path and the throwing path close the cursor and release the query
            // before leaving.
            cursor.close();
            query.release();
            return list;
        } catch (Throwable th) {
            cursor.close();
            query.release();
            throw th;
        }
    }
}
