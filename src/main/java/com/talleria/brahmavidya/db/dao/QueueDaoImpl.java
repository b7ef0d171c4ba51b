/*
 * Stores and reads each user's play queue in the DbQueue table through Room. Each write method
 * acquires a prepared statement held in a field, binds its arguments with nulls bound as SQL NULL,
 * runs it in its own transaction and releases it in a finally block, so the compiled statements
 * are reused across calls. insert goes through an insertion adapter that writes a whole row.
 * getQueue joins DbQueue to DBTrack on trackId and builds one QueueWithTrack per joined row, with
 * the track columns copied into a nested TrackEntity. Each method first asserts it is not inside a
 * suspending Room transaction.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.talleria.brahmavidya.db.entity.QueuedTrackEntity;
import com.talleria.brahmavidya.db.entity.QueueWithTrack;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the DownloadDao interface, but all of its SQL works on DbQueue, and it joins DBTrack only
 * when reading.
 */
public final class QueueDaoImpl implements DownloadDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<QueuedTrackEntity> queueInsertAdapter;
    /**
     * These five statements are created once in the constructor, borrowed per call with acquire()
     * and given back with release(). Without the release, later calls would compile a new
     * statement each time instead of reusing this one.
     */
    private final SharedSQLiteStatement updateAddedManualStatement;
    private final SharedSQLiteStatement updatePlayingStatusStatement;
    private final SharedSQLiteStatement updateSeekPositionStatement;
    private final SharedSQLiteStatement deleteTrackStatement;
    private final SharedSQLiteStatement deleteUserStatement;

    public QueueDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Writes one DbQueue row per call, using the INSERT text returned by createQuery() below.
        this.queueInsertAdapter = new EntityInsertionAdapter<QueuedTrackEntity>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, QueuedTrackEntity queuedTrackEntity) {
                // Positions 1 to 7 follow the column order of the INSERT in createQuery(). Adding or
                // moving a column means changing both together.
                statement.bindLong(1, queuedTrackEntity.id);
                // userId and the other two text fields are bound as NULL when null, because
                // bindString rejects a null value.
                if (queuedTrackEntity.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, queuedTrackEntity.userId);
                }
                // The isPlaying field is stored in the isAddedManual column as 1 or 0, playStatus
                // in playingStatus, addedAt in seekPosition and trackUrl in refPlayListId.
                // getQueue reads them back into the same fields, so both sides must keep this
                // pairing.
                statement.bindLong(3, queuedTrackEntity.isPlaying ? 1L : 0L);
                statement.bindLong(4, queuedTrackEntity.playStatus);
                statement.bindLong(5, queuedTrackEntity.addedAt);
                if (queuedTrackEntity.trackId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, queuedTrackEntity.trackId);
                }
                if (queuedTrackEntity.trackUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, queuedTrackEntity.trackUrl);
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL rather than 0. OR REPLACE makes a row
                // that clashes with an existing key replace that row instead of failing.
                return "INSERT OR REPLACE INTO `DbQueue` (`id`,`userId`,`isAddedManual`,`playingStatus`,`seekPosition`,`trackId`,`refPlayListId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Matches on trackId and userId together, so the same track in another user's queue is
        // left alone.
        this.updatePlayingStatusStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE DbQueue SET playingStatus = ? WHERE trackId = ? AND userId = ?";
            }
        };
        // Updates every row of the user, not a single queue entry.
        this.updateAddedManualStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE DbQueue SET isAddedManual = ? WHERE userId = ?";
            }
        };
        // Saves the seek position of one track in one user's queue.
        this.updateSeekPositionStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE DbQueue SET seekPosition = ? WHERE trackId = ? AND userId = ?";
            }
        };
        // Removes one track from one user's queue. deleteAllForUser uses the userId-only statement
        // below instead.
        this.deleteTrackStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM DbQueue WHERE trackId = ? AND userId = ?";
            }
        };
        this.deleteUserStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM DbQueue WHERE userId = ?";
            }
        };
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void deleteTrack(String trackId, String userId) {
        // Fails fast when called within a suspending Room transaction, because this call blocks.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteTrackStatement.acquire();
        // SQL never treats "= NULL" as true, so a null trackId or userId matches no row and the
        // delete changes nothing.
        if (trackId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, trackId);
        }
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back. The finally block returns the statement either way.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteTrackStatement.release(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updateSeekPosition(long seekPosition, String trackId, String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateSeekPositionStatement.acquire();
        // If no row has this trackId and userId, nothing is updated and no row is created.
        statement.bindLong(1, seekPosition);
        if (trackId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, trackId);
        }
        if (userId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSeekPositionStatement.release(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void deleteAllForUser(String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteUserStatement.acquire();
        // A null userId deletes nothing, since userId = NULL is never true. A real id clears that
        // user's entire queue.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteUserStatement.release(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updatePlayingStatus(int playingStatus, String trackId, String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updatePlayingStatusStatement.acquire();
        // getQueue orders rows by this value, so it also decides the order in which the queue is
        // read back.
        statement.bindLong(1, playingStatus);
        if (trackId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, trackId);
        }
        if (userId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updatePlayingStatusStatement.release(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void updateAddedManual(boolean isAddedManual, String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateAddedManualStatement.acquire();
        // Stored as 1 or 0, and getQueue reads any nonzero value as true.
        statement.bindLong(1, isAddedManual ? 1L : 0L);
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAddedManualStatement.release(statement);
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public void insert(QueuedTrackEntity queuedTrackEntity) {
        // The adapter binds the entity through bind() above and runs the INSERT OR REPLACE. The
        // surrounding transaction makes the write all-or-nothing.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.queueInsertAdapter.insert(queuedTrackEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.talleria.brahmavidya.db.dao.DownloadDao
    public List<QueueWithTrack> getQueue(String userId) {
        TrackEntity trackEntity;
        QueueWithTrack queueWithTrack;
        // Rows come back in ascending playingStatus order, with DBTrack's columns first. The "id"
        // in the result is DBTrack's id, because DbQueue.id is not selected. A null userId matches
        // no rows and gives an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DBTrack.*,DbQueue.isAddedManual,DbQueue.playingStatus,DbQueue.seekPosition, DbQueue.refPlayListId FROM DBTrack INNER JOIN DbQueue ON DBTrack.trackId = DbQueue.trackId WHERE userId=? ORDER BY DbQueue.playingStatus", 1);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        // Reads on the calling thread. Every path below closes the cursor and releases the query.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Each index is looked up by name once, before the loop. getColumnIndexOrThrow throws
            // if a name is missing from the result, for example a DBTrack column that TrackDaoImpl
            // stops writing.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int trackIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "trackId");
            int albumIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
            int artistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int categoryIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int createdByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdBy");
            int isSearchableIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSearchable");
            int languageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "languageId");
            int trackUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "trackUrl");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int publishDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int thumbnailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int contentTypeIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contentTypeId");
            int shouldDisplayLyricsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "should_display_lyrics");
            int nameGujIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name_guj");
            int nameHinIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name_hin");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int isAddedManualIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isAddedManual");
            int playingStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "playingStatus");
            int seekPositionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "seekPosition");
            int refPlayListIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "refPlayListId");
            // Sized to the row count, so the list does not grow while it fills.
            List<QueueWithTrack> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // No track is attached when every track column of the row is null
                if (cursor.isNull(idIndex) && cursor.isNull(trackIdIndex) && cursor.isNull(albumIdIndex) && cursor.isNull(artistIndex) && cursor.isNull(categoryIdIndex) && cursor.isNull(createdByIndex) && cursor.isNull(isSearchableIndex) && cursor.isNull(languageIdIndex) && cursor.isNull(trackUrlIndex) && cursor.isNull(nameIndex) && cursor.isNull(publishDateIndex) && cursor.isNull(statusIndex) && cursor.isNull(thumbnailIndex) && cursor.isNull(createdAtIndex) && cursor.isNull(updatedAtIndex) && cursor.isNull(contentTypeIdIndex) && cursor.isNull(shouldDisplayLyricsIndex) && cursor.isNull(nameGujIndex) && cursor.isNull(nameHinIndex) && cursor.isNull(durationIndex)) {
                    trackEntity = null;
                } else {
                    // Columns are copied one to one, and the two booleans read as true for any
                    // nonzero value.
                    trackEntity = new TrackEntity();
                    trackEntity.id = cursor.getInt(idIndex);
                    trackEntity.trackId = cursor.getString(trackIdIndex);
                    trackEntity.albumId = cursor.getString(albumIdIndex);
                    trackEntity.artist = cursor.getString(artistIndex);
                    trackEntity.categoryId = cursor.getString(categoryIdIndex);
                    trackEntity.createdBy = cursor.getString(createdByIndex);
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
                queueWithTrack = new QueueWithTrack();
                // Reverses the insert adapter's pairing: isAddedManual fills isPlaying,
                // seekPosition fills addedAt and refPlayListId fills trackUrl.
                queueWithTrack.isPlaying = cursor.getInt(isAddedManualIndex) != 0;
                queueWithTrack.playStatus = cursor.getInt(playingStatusIndex);
                queueWithTrack.addedAt = cursor.getLong(seekPositionIndex);
                queueWithTrack.trackUrl = cursor.getString(refPlayListIdIndex);
                queueWithTrack.track = trackEntity;
                list.add(queueWithTrack);
            }
            // Runs on success. The catch below does the same cleanup on any failure and then
            // rethrows the original Throwable.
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
