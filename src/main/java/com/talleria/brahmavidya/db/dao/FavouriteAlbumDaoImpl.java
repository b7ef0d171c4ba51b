/*
 * Stores which albums a user has marked as favourite in DbFavouriteAlbum, through Room. The
 * constructor prepares an insert-or-replace adapter and a shared delete statement once. Each call
 * then binds its two string keys, mapping null to SQL NULL. Writes run in their own transaction
 * and release the pooled statement in a finally block. The count query reports whether a user and
 * album pair is present.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talleria.brahmavidya.db.entity.FavouriteAlbumEntity;

public final class FavouriteAlbumDaoImpl implements FavouriteAlbumDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteAlbumEntity> __insertionAdapterOfFavouriteAlbumEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAlbumFavourite;

  public FavouriteAlbumDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteAlbumEntity = new EntityInsertionAdapter<FavouriteAlbumEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a repeated insert overwrite a row that clashes on a unique constraint,
        // including its timestamps.
        return "INSERT OR REPLACE INTO `DbFavouriteAlbum` (`albumId`,`userId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavouriteAlbumEntity value) {
        if (value.albumId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.albumId);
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
    this.__preparedStmtOfDeleteAlbumFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IN with a single placeholder matches exactly one albumId, the same as equality. A null
        // user or album binds NULL and deletes nothing.
        final String _query = "DELETE FROM DbFavouriteAlbum WHERE DbFavouriteAlbum.userId =? AND DbFavouriteAlbum.albumId  IN (?)";
        return _query;
      }
    };
  }

  @Override
  public void insertAlbumFavourite(FavouriteAlbumEntity track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteAlbumEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows match the user and album. A caller can treat any value above 0 as a
   * favourite.
   */
  @Override
  public int countAlbumFavourite(String localUserId, String albumId) {
    final String _sql = "SELECT COUNT(*) FROM DbFavouriteAlbum WHERE DbFavouriteAlbum.userId =? AND DbFavouriteAlbum.albumId  =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (localUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localUserId);
    }
    _argIndex = 2;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch only covers a cursor with no rows.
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
  public void deleteAlbumFavourite(String localUserId, String albumId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlbumFavourite.acquire();
    int _argIndex = 1;
    if (localUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localUserId);
    }
    _argIndex = 2;
    if (albumId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumId);
    }
    // The statement is committed only if executeUpdateDelete returns; on an exception,
    // endTransaction rolls it back and the statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlbumFavourite.release(_stmt);
    }
  }
}
