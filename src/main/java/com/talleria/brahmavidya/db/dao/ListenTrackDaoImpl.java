/*
 * Implements ListenTrackDao over a RoomDatabase for the DbListenTrack table. The insert adapter
 * and the delete statement are built once and reused; each write runs in a transaction and
 * releases what it acquired in finally. Reads bind into a pooled RoomSQLiteQuery and walk a
 * cursor, then close the cursor and release the query in finally. FavouriteArtistEntity is the row
 * type written, and its artistId fills the trackId column.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talleria.brahmavidya.db.entity.FavouriteArtistEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ListenTrackDaoImpl implements ListenTrackDao {
  // Database handle used by every query and transaction here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteArtistEntity> __insertionAdapterOfFavouriteArtistEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteListenTrack;

  public ListenTrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes with INSERT OR REPLACE, so a row clashing on a key is replaced rather than rejected.
    this.__insertionAdapterOfFavouriteArtistEntity = new EntityInsertionAdapter<FavouriteArtistEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbListenTrack` (`trackId`,`userId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteArtistEntity value) {
        // The entity's artistId goes to index 1, the trackId column, and userId goes to 2. The two
        // timestamps go to 3 and 4 as longs.
        if (value.artistId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.artistId);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        stmt.bindLong(3, value.createdAt);
        stmt.bindLong(4, value.updatedAt);
      }
    };
    this.__preparedStmtOfDeleteListenTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbListenTrack WHERE DbListenTrack.userId=? AND DbListenTrack.trackId=?";
        return _query;
      }
    };
  }

  // Deletes rows for the pair, binding in SQL order with userId at 1 and trackId at 2; the shared
  // statement goes back in finally.
  @Override
  public void deleteListenTrack(String userId, String trackId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteListenTrack.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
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
      __db.endTransaction();
      __preparedStmtOfDeleteListenTrack.release(_stmt);
    }
  }

  // Returns the number of matching rows. COUNT(*) yields one row even when nothing matches, so the
  // fallback of 0 applies only if moveToFirst finds an empty cursor.
  @Override
  public int countListenTrack(String userId, String trackId) {
    final String _sql = "SELECT COUNT(*) FROM DbListenTrack WHERE DbListenTrack.userId =? AND DbListenTrack.trackId  =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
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
      if (_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) value.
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

  // Inserts one entity in its own transaction; an exception skips setTransactionSuccessful, so the
  // insert is rolled back.
  @Override
  public void insertListenTrack(FavouriteArtistEntity track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteArtistEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists trackId values for a user in whatever order SQLite returns them, since the query has no
  // ORDER BY; no rows gives an empty list.
  @Override
  public List<String> getListenTrackIds(String userId) {
    final String _sql = "SELECT trackId FROM DbListenTrack WHERE DbListenTrack.userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Index 0 is trackId, the only selected column.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
