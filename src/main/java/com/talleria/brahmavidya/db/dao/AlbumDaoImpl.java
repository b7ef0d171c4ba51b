/*
 * Implements AlbumDao by writing a PlaylistEntity into the DbAlbum table through a Room
 * EntityInsertionAdapter. The adapter supplies an insert-or-replace statement and binds each
 * entity field to its numbered placeholder. insert runs that adapter inside a transaction on the
 * database passed to the constructor.
 */
package com.talleria.brahmavidya.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.talleria.brahmavidya.db.entity.PlaylistEntity;

public final class AlbumDaoImpl implements AlbumDao {

  private final RoomDatabase database;
  private final EntityInsertionAdapter<PlaylistEntity> insertionAdapter;

  public AlbumDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PlaylistEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example,
        // id 0 gives a new row, while id 7 replaces row 7. OR REPLACE also overwrites a row with
        // the same albumId, because of its unique index.
        return "INSERT OR REPLACE INTO `DbAlbum` (`id`,`albumId`,`name`,`isUserCreated`,`isSearchable`,`status`,`thumbnail`,`createdAt`,`updatedAt`,`artist`,`publishDate`,`trackCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlaylistEntity value) {
        // Placeholder indexes follow the column order in createQuery, starting at 1. Changing one
        // side alone writes fields into the wrong columns.
        statement.bindLong(1, value.id);
        if (value.albumId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.albumId);
        }

        if (value.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.name);
        }

        // Booleans are stored as 1 or 0 to fit the INTEGER NOT NULL columns.
        statement.bindLong(4, value.userCreated ? 1 : 0);
        statement.bindLong(5, value.searchable ? 1 : 0);
        if (value.status == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.status);
        }

        if (value.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.thumbnail);
        }

        statement.bindLong(8, value.createdAt);
        statement.bindLong(9, value.updatedAt);
        if (value.artist == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.artist);
        }

        if (value.publishDate == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.publishDate);
        }

        statement.bindLong(12, value.getTrackCount());
      }
    };
  }

  @Override
  public void insert(PlaylistEntity playlistEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(playlistEntity);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction() runs in finally, so it happens even when the insert throws.
      // setTransactionSuccessful() is skipped in that case.
      database.endTransaction();
    }
  }
}
