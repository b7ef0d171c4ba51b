/*
 * Implements TrackDao over a RoomDatabase for DbHistory rows, which pair a trackId and a userId
 * with a seekPosition. Writes reuse statements built once in the constructor: each write method
 * acquires its statement, binds arguments in placeholder order, runs it inside a database
 * transaction and releases it in finally. Reads acquire a pooled RoomSQLiteQuery, open a cursor
 * and copy each row into a new object, then close the cursor and release the query in finally.
 * getUserTracks joins DbHistory to DBTrack and returns track rows rather than history rows.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talleria.brahmavidya.db.entity.DbHistory;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements TrackDao {
  // Shared database handle; every statement and transaction in this class goes through it.
  private final RoomDatabase __db;

  // Inserts DbHistory objects and replaces any row that conflicts on a key.
  private final EntityInsertionAdapter<DbHistory> __insertionAdapterOfDbHistory;

  // These statements are reused across calls, so release() must follow each acquire() to let later
  // calls take the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrack;

  // Builds the insert adapter and the three reusable statements, all tied to the same database,
  // with each supplying its SQL through createQuery().
  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbHistory = new EntityInsertionAdapter<DbHistory>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind indexes used in bind(): 1 is trackId, 2 is userId
        // and 3 is seekPosition.
        return "INSERT OR REPLACE INTO `DbHistory` (`trackId`,`userId`,`seekPosition`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbHistory value) {
        // A null string must go through bindNull because bindString does not take null, and the
        // same pattern repeats for every nullable argument below.
        if (value.trackId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.trackId);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        // seekPosition is a primitive long, so it is bound directly with no null check.
        stmt.bindLong(3, value.seekPosition);
      }
    };
    this.__preparedStmtOfDeleteForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbHistory WHERE DbHistory.userId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds userId first and trackId second, which is the order deleteByKey follows.
        final String _query = "DELETE FROM DbHistory WHERE DbHistory.userId =? AND DbHistory.trackId  =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbHistory SET seekPosition = ? WHERE trackId = ? AND userId = ?";
        return _query;
      }
    };
  }

  // Sets seekPosition on rows matching both trackId and userId; if no row matches, nothing changes
  // and no error is raised.
  @Override
  public void updateTrack(long seekPosition, String trackId, String userId) {
    // Fails fast when a suspending coroutine transaction is active on this database, since this
    // blocking call must not run inside one.
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; indexes then follow the SQL's placeholders, with 1 for
    // seekPosition, 2 for trackId and 3 for userId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrack.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, seekPosition);
    _argIndex = 2;
    if (trackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    // release and endTransaction() sit in finally, so they run even when executeUpdateDelete()
    // throws. setTransactionSuccessful() is reached only when it returns normally.
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrack.release(_stmt);
    }
  }

  // Parameters arrive as userId then trackId, but the SQL filters on trackId first. So trackId
  // binds to index 1 and userId to index 2, and swapping them would compare each value with the
  // other column.
  @Override
  public List<DbHistory> getEntriesByUser(String userId, String trackId) {
    final String _sql = "SELECT * FROM DbHistory WHERE trackId = ? AND userId = ?";
    // Takes a pooled query sized for two arguments; release() in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag takes the cursor as is rather than a copied one, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSeekPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "seekPosition");
      // Sized to the row count; an empty result returns an empty list, never null.
      final List<DbHistory> _result = new ArrayList<DbHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbHistory _item;
        _item = new DbHistory();
        _item.trackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.seekPosition = _cursor.getLong(_cursorIndexOfSeekPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to 50 DBTrack rows that have a DbHistory row for this user, ordered newest first by
  // the track's own updatedAt and not by any history time.
  @Override
  public List<TrackEntity> getUserTracks(String userId) {
    final String _sql = "SELECT DbTrack.* FROM DBTrack INNER JOIN DbHistory ON DBTrack.trackId = DbHistory.trackId WHERE DbHistory.userId IN(?) ORDER BY DBTrack.updatedAt DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // IN(?) with one bound value behaves like equality on userId.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Reads DBTrack's columns selected through DbTrack.*; SQLite treats the two spellings of the
      // table name alike.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfIsSearchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchable");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfTrackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trackUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
      final int _cursorIndexOfShouldDisplayLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "should_display_lyrics");
      final int _cursorIndexOfNameGuj = CursorUtil.getColumnIndexOrThrow(_cursor, "name_guj");
      final int _cursorIndexOfNameHin = CursorUtil.getColumnIndexOrThrow(_cursor, "name_hin");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackEntity _item;
        _item = new TrackEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.trackId = _cursor.getString(_cursorIndexOfTrackId);
        _item.albumId = _cursor.getString(_cursorIndexOfAlbumId);
        _item.artist = _cursor.getString(_cursorIndexOfArtist);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.createdBy = _cursor.getString(_cursorIndexOfCreatedBy);
        // Booleans are stored as integers, so any nonzero value such as 1 reads as true and 0
        // reads as false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSearchable);
        _item.isSearchable = _tmp != 0;
        _item.languageId = _cursor.getString(_cursorIndexOfLanguageId);
        _item.trackUrl = _cursor.getString(_cursorIndexOfTrackUrl);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.contentTypeId = _cursor.getString(_cursorIndexOfContentTypeId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDisplayLyrics);
        _item.shouldDisplayLyrics = _tmp_1 != 0;
        _item.nameGuj = _cursor.getString(_cursorIndexOfNameGuj);
        _item.nameHin = _cursor.getString(_cursorIndexOfNameHin);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every DbHistory row for userId inside a transaction; a user with no rows leaves the
  // table unchanged.
  @Override
  public void deleteForUser(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUser.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForUser.release(_stmt);
    }
  }

  // All entities go in through one transaction, so an exception on any of them skips
  // setTransactionSuccessful and rolls back the whole batch. An empty array commits nothing.
  @Override
  public void insertAll(DbHistory... tracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbHistory.insert(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes rows matching both userId and trackId, binding userId then trackId in the SQL's order.
  @Override
  public void deleteByKey(String userId, String trackId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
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
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }
}
