/*
 * Records the tracks each user has marked as favourite in DbFavourite, using Room. One
 * insert-or-replace adapter and one pooled delete statement are built when the object is
 * constructed. Every call binds a user id and a track id, with null becoming SQL NULL. Inserts and
 * deletes each commit in a separate transaction. The count query returns the number of rows for
 * that pair.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talleria.brahmavidya.db.entity.FavouriteTrackEntity;

public final class FavouriteTrackDaoImpl implements FavouriteTrackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteTrackEntity> __insertionAdapterOfFavouriteTrackEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavourite;

  public FavouriteTrackDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteTrackEntity = new EntityInsertionAdapter<FavouriteTrackEntity>(__db) {
      @Override
      public String createQuery() {
        // A repeated insert that clashes on a unique constraint replaces the existing row instead
        // of failing.
        return "INSERT OR REPLACE INTO `DbFavourite` (`trackId`,`userId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavouriteTrackEntity value) {
        if (value.trackId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.trackId);
        }
        if (value.userId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.userId);
        }
        statement.bindLong(3, value.createdAt);
        statement.bindLong(4, value.updatedAt);
      }
    };
    this.__preparedStmtOfDeleteFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder inside IN matches a single trackId, so this behaves like equality. A
        // null id binds NULL, which matches no row.
        final String _query = "DELETE FROM DbFavourite WHERE DbFavourite.userId =? AND DbFavourite.trackId  IN (?)";
        return _query;
      }
    };
  }

  @Override
  public void insertFavourite(FavouriteTrackEntity track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteTrackEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A result of 0 means the track is not a favourite for that user; a null user or track id always
   * counts 0.
   */
  @Override
  public int countFavourite(String localUserId, String trackId) {
    final String _sql = "SELECT COUNT(*) FROM DbFavourite WHERE DbFavourite.userId =? AND DbFavourite.trackId  =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (localUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localUserId);
    }
    _argIndex = 2;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row, so this branch normally reads the count; the fallback
      // 0 covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteFavourite(String localUserId, String trackId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavourite.acquire();
    int _argIndex = 1;
    if (localUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localUserId);
    }
    _argIndex = 2;
    if (trackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the pooled statement returns to
      // the pool even after a failed delete.
      __db.endTransaction();
      __preparedStmtOfDeleteFavourite.release(_stmt);
    }
  }
}
