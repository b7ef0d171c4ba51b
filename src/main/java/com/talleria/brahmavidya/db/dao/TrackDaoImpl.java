/*
 * Writes track rows to the DbTrack table through Room. The inner adapter binds the twenty fields
 * of a TrackEntity to the placeholders of an INSERT OR REPLACE statement. insert runs that
 * statement inside a transaction on the shared database. The column names written here are the
 * ones QueueDaoImpl.getQueue reads when it joins tracks to queue entries.
 */
package com.talleria.brahmavidya.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.talleria.brahmavidya.db.entity.TrackEntity;

/**
 * Implements TrackDao2 by passing each call to the one adapter built in the constructor.
 */
public final class TrackDaoImpl implements TrackDao2 {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TrackEntity> insertionAdapter;

    /**
     * Builds the insert statement from createQuery() and reuses it for each write. Room calls
     * bind() once for every entity written.
     */
    class TrackInsertionAdapter extends EntityInsertionAdapter<TrackEntity> {
        TrackInsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override // androidx.room.EntityInsertionAdapter
        public void bind(SupportSQLiteStatement statement, TrackEntity trackEntity) {
            // Positions 1 to 20 follow the column list of the INSERT in createQuery(), and that list
            // is the same set of names getQueue looks up. A new column must be added in the entity,
            // here, in createQuery(), and in getQueue's reads.
            statement.bindLong(1, trackEntity.id);
            // Text fields are bound as NULL when null, because bindString rejects null. Numeric
            // fields such as createdAt are bound directly.
            if (trackEntity.trackId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, trackEntity.trackId);
            }
            if (trackEntity.albumId == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, trackEntity.albumId);
            }
            if (trackEntity.artist == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, trackEntity.artist);
            }
            if (trackEntity.categoryId == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, trackEntity.categoryId);
            }
            if (trackEntity.createdBy == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, trackEntity.createdBy);
            }
            // Booleans are stored as 1 or 0, and getQueue reads any nonzero value back as true.
            statement.bindLong(7, trackEntity.isSearchable ? 1L : 0L);
            if (trackEntity.languageId == null) {
                statement.bindNull(8);
            } else {
                statement.bindString(8, trackEntity.languageId);
            }
            if (trackEntity.trackUrl == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, trackEntity.trackUrl);
            }
            if (trackEntity.name == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, trackEntity.name);
            }
            if (trackEntity.publishDate == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, trackEntity.publishDate);
            }
            if (trackEntity.status == null) {
                statement.bindNull(12);
            } else {
                statement.bindString(12, trackEntity.status);
            }
            if (trackEntity.thumbnail == null) {
                statement.bindNull(13);
            } else {
                statement.bindString(13, trackEntity.thumbnail);
            }
            // createdAt, updatedAt and duration are bound as longs, and getQueue reads them with
            // getLong, so their full range survives the round trip.
            statement.bindLong(14, trackEntity.createdAt);
            statement.bindLong(15, trackEntity.updatedAt);
            if (trackEntity.contentTypeId == null) {
                statement.bindNull(16);
            } else {
                statement.bindString(16, trackEntity.contentTypeId);
            }
            statement.bindLong(17, trackEntity.shouldDisplayLyrics ? 1L : 0L);
            if (trackEntity.nameGuj == null) {
                statement.bindNull(18);
            } else {
                statement.bindString(18, trackEntity.nameGuj);
            }
            if (trackEntity.nameHin == null) {
                statement.bindNull(19);
            } else {
                statement.bindString(19, trackEntity.nameHin);
            }
            statement.bindLong(20, trackEntity.duration);
        }

        @Override // androidx.room.SharedSQLiteStatement
        public String createQuery() {
            // An id of 0 is written as NULL through nullif. OR REPLACE makes a row that clashes
            // with an existing key overwrite that row instead of failing the insert.
            return "INSERT OR REPLACE INTO `DbTrack` (`id`,`trackId`,`albumId`,`artist`,`categoryId`,`createdBy`,`isSearchable`,`languageId`,`trackUrl`,`name`,`publishDate`,`status`,`thumbnail`,`createdAt`,`updatedAt`,`contentTypeId`,`should_display_lyrics`,`name_guj`,`name_hin`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * The adapter is created once here and kept for the life of this object.
     */
    public TrackDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new TrackInsertionAdapter(roomDatabase);
    }

    @Override // com.talleria.brahmavidya.db.dao.TrackDao2
    public void insert(TrackEntity trackEntity) {
        // Fails fast when called within a suspending Room transaction. If insert throws before
        // setTransactionSuccessful, endTransaction rolls the write back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(trackEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
