/*
 * Implements PinnedAlbumDao2 over a RoomDatabase, storing user-to-album links in DbPinnedAlbum and
 * reading album details from DbAlbum. The insert adapter and the delete statement are built once
 * in the constructor and reused, and writes bind, run inside a transaction and release in finally.
 * Reads bind into a pooled RoomSQLiteQuery and copy cursor rows into objects, always closing the
 * cursor and releasing the query. A FavouritePlaylistEntity's playlistId is what lands in the
 * albumId column, which countPinnedAlbum and deletePinnedAlbum then match on.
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

import com.talleria.brahmavidya.db.entity.FavouritePlaylistEntity;
import com.talleria.brahmavidya.db.entity.PlaylistEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PinnedAlbumDaoImpl implements PinnedAlbumDao2 {
  // Database handle behind every statement and transaction in this class.
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter; a row clashing on a key is replaced instead of raising an error.
  private final EntityInsertionAdapter<FavouritePlaylistEntity> __insertionAdapterOfFavouritePlaylistEntity;

  // Reused delete statement, so release() must follow each acquire() to let later calls reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeletePinnedAlbum;

  public PinnedAlbumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouritePlaylistEntity = new EntityInsertionAdapter<FavouritePlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbPinnedAlbum` (`albumId`,`userId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouritePlaylistEntity value) {
        // Index 1 receives playlistId, which is the albumId column, and index 2 is userId. Indexes
        // 3 and 4 are the createdAt and updatedAt longs.
        if (value.playlistId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.playlistId);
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
    this.__preparedStmtOfDeletePinnedAlbum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbPinnedAlbum WHERE DbPinnedAlbum.userId =? AND DbPinnedAlbum.albumId  IN (?)";
        return _query;
      }
    };
  }

  // Deletes the user's pin for one album ID inside one transaction, binding userId to 1 and
  // playlistId to 2 as in the SQL.
  @Override
  public void deletePinnedAlbum(String userId, String playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinnedAlbum.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinnedAlbum.release(_stmt);
    }
  }

  // Counts pins for the pair. Because COUNT(*) returns one row, the 0 fallback below applies only
  // if the cursor comes back empty.
  @Override
  public int countPinnedAlbum(String userId, String playlistId) {
    final String _sql = "SELECT COUNT(*) FROM DbPinnedAlbum WHERE DbPinnedAlbum.userId =? AND DbPinnedAlbum.albumId  =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Inserts one pin in its own transaction; if the insert throws, setTransactionSuccessful is
  // skipped and the transaction rolls back.
  @Override
  public void insertPinnedAlbum(FavouritePlaylistEntity favouritePlaylistEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouritePlaylistEntity.insert(favouritePlaylistEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the DbAlbum rows joined to this user's pins, ordered by the album's updatedAt
  // descending. IN(?) with one value acts as equality, and a user with no pins gets an empty list.
  @Override
  public List<PlaylistEntity> getPinnedAlbums(String userId) {
    final String _sql = "SELECT DbAlbum.* FROM DbAlbum INNER JOIN DbPinnedAlbum ON DbAlbum.albumId = DbPinnedAlbum.albumId WHERE DbPinnedAlbum.userId IN(?) ORDER BY DbAlbum.updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag takes the cursor without copying it, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, and a column absent from DbAlbum throws here before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserCreated");
      final int _cursorIndexOfIsSearchable = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearchable");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfTrackCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trackCount");
      final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaylistEntity _item;
        _item = new PlaylistEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.albumId = _cursor.getString(_cursorIndexOfAlbumId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        // isUserCreated and isSearchable are stored as integers, and they fill fields named
        // userCreated and searchable. A nonzero value such as 1 maps to true and 0 maps to false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUserCreated);
        _item.userCreated = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSearchable);
        _item.searchable = _tmp_1 != 0;
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.artist = _cursor.getString(_cursorIndexOfArtist);
        _item.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
        // trackCount is set through its setter rather than a field, unlike the other columns.
        _item.setTrackCount(_cursor.getLong(_cursorIndexOfTrackCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
