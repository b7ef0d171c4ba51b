/*
 * Reads and writes per-user download records in the DbDownload table through Room. The constructor
 * prepares three statements once: an insert-or-replace adapter, and two reusable shared statements
 * for delete and for status update. Each write binds its arguments and then runs inside its own
 * transaction. The two list queries build their SQL at call time, because the number of status
 * placeholders depends on the varargs length. They join DBTrack to DbDownload on trackId and map
 * each row into a DownloadWithTrack holding the track columns plus the download status. Every
 * public method blocks and first asserts that it is not called from within a suspending
 * transaction.
 */
package com.talleria.brahmavidya.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talleria.brahmavidya.db.entity.DownloadEntity;
import com.talleria.brahmavidya.db.entity.DownloadWithTrack;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDaoImpl implements PinnedAlbumDao {
  /**
   * Database that every statement is compiled against; it also supplies the begin, success and end
   * transaction calls that each write wraps around its statement.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used only by insertDownload.
   */
  private final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;

  /**
   * Pooled compiled DELETE. Acquire it, bind both arguments, and release it in a finally block so
   * the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Pooled compiled UPDATE, handled with the same acquire, bind and release pattern as the delete
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public DownloadDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEntity = new EntityInsertionAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is written with a
        // NULL id rather than the literal 0. OR REPLACE means a row that clashes on a unique
        // constraint is deleted and replaced by this one.
        return "INSERT OR REPLACE INTO `DbDownload` (`id`,`trackId`,`userId`,`downloadStatus`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadEntity value) {
        // Positions follow the INSERT column list: id 1, trackId 2, userId 3, downloadStatus 4,
        // createdAt 5, updatedAt 6. Android's bindString does not accept null, so each nullable
        // string branches to bindNull.
        statement.bindLong(1, value.id);
        if (value.trackId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.trackId);
        }
        if (value.userId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.userId);
        }
        // Primitive fields cannot be null and always bind as integers.
        statement.bindLong(4, value.downloadStatus);
        statement.bindLong(5, value.createdAt);
        statement.bindLong(6, value.updatedAt);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both keys must match, so only this user's record of the track is removed. A null
        // argument binds NULL, which then matches no row, because NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM DbDownload WHERE trackId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbDownload SET downloadStatus = ? WHERE trackId = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteDownload(String trackId, String userId) {
    // Checked before the statement is acquired, so a failed check leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (trackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The transaction begins after binding. setTransactionSuccessful runs only if
    // executeUpdateDelete returns, so an exception rolls the delete back when endTransaction runs.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement returns to the pool whether the
      // delete succeeded or threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insertDownload(DownloadEntity track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity into the prepared INSERT OR REPLACE and executes it. An
      // exception skips setTransactionSuccessful, so nothing is committed.
      __insertionAdapterOfDownloadEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadStatus(int downloadStatus, String trackId, String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // The status takes placeholder 1 to match the SET clause, then trackId and userId fill 2 and 3
    // in WHERE order. A key pair with no row, or a null key, leaves the table unchanged.
    _stmt.bindLong(_argIndex, downloadStatus);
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
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Returns the user's downloads joined with their tracks, leaving out each status listed in
   * exceptDownloadStatus.
   */
  @Override
  public List<DownloadWithTrack> getDownloadsExcludingStatus(String userId, int... exceptDownloadStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("DBTrack.*");
    _stringBuilder.append(",DbDownload.downloadStatus FROM DBTrack INNER JOIN DbDownload ON DBTrack.trackId = DbDownload.trackId WHERE DbDownload.downloadStatus NOT IN (");
    final int _inputSize = exceptDownloadStatus.length;
    // Writes one comma-separated ? per status. For exceptDownloadStatus {2, 3} the SQL ends NOT IN
    // (?,?) AND DbDownload.userId = ?. With no statuses it becomes NOT IN (), which SQLite treats
    // as true, so no status is excluded.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND DbDownload.userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Status count plus one for userId; the pooled query is sized to exactly this many arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Statuses take positions 1 to n in the order given, so userId goes last at n + 1. In the {2,
    // 3} example, 2 binds to 1, 3 to 2 and userId to 3.
    for (int _item : exceptDownloadStatus) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and without copying the cursor. The finally block closes
    // the cursor and returns the pooled query, also when a column lookup throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks any of these columns.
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
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      // Presized to the row count. Rows come in whatever order SQLite returns them, since the
      // query has no ORDER BY.
      final List<DownloadWithTrack> _result = new ArrayList<DownloadWithTrack>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadWithTrack _item_1;
        final TrackEntity _tmpTrackEntity;
        // The track is left null only when all twenty track columns are null. A row with any
        // non-null track column gets a fully populated TrackEntity.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTrackId) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCreatedBy) && _cursor.isNull(_cursorIndexOfIsSearchable) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfTrackUrl) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfContentTypeId) && _cursor.isNull(_cursorIndexOfShouldDisplayLyrics) && _cursor.isNull(_cursorIndexOfNameGuj) && _cursor.isNull(_cursorIndexOfNameHin) && _cursor.isNull(_cursorIndexOfDuration)) {
          _tmpTrackEntity = null;
        } else {
          _tmpTrackEntity = new TrackEntity();
          _tmpTrackEntity.id = _cursor.getInt(_cursorIndexOfId);
          _tmpTrackEntity.trackId = _cursor.getString(_cursorIndexOfTrackId);
          _tmpTrackEntity.albumId = _cursor.getString(_cursorIndexOfAlbumId);
          _tmpTrackEntity.artist = _cursor.getString(_cursorIndexOfArtist);
          _tmpTrackEntity.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
          _tmpTrackEntity.createdBy = _cursor.getString(_cursorIndexOfCreatedBy);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsSearchable);
          // Stored as an integer: any non-zero value, such as 1, maps to true, and 0 maps to
          // false.
          _tmpTrackEntity.isSearchable = _tmp != 0;
          _tmpTrackEntity.languageId = _cursor.getString(_cursorIndexOfLanguageId);
          _tmpTrackEntity.trackUrl = _cursor.getString(_cursorIndexOfTrackUrl);
          _tmpTrackEntity.name = _cursor.getString(_cursorIndexOfName);
          _tmpTrackEntity.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
          _tmpTrackEntity.status = _cursor.getString(_cursorIndexOfStatus);
          _tmpTrackEntity.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _tmpTrackEntity.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          _tmpTrackEntity.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          _tmpTrackEntity.contentTypeId = _cursor.getString(_cursorIndexOfContentTypeId);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDisplayLyrics);
          _tmpTrackEntity.shouldDisplayLyrics = _tmp_1 != 0;
          _tmpTrackEntity.nameGuj = _cursor.getString(_cursorIndexOfNameGuj);
          _tmpTrackEntity.nameHin = _cursor.getString(_cursorIndexOfNameHin);
          _tmpTrackEntity.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _item_1 = new DownloadWithTrack();
        // Read from the DbDownload side of the join, and set even when the track is null.
        _item_1.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item_1.track = _tmpTrackEntity;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Mirrors getDownloadsExcludingStatus, but uses IN instead of NOT IN and reverses the argument
   * order: userId is placeholder 1 and the statuses follow from 2.
   */
  @Override
  public List<DownloadWithTrack> getDownloadsWithStatus(String userId, int... downloadStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("DBTrack.*");
    _stringBuilder.append(",DbDownload.downloadStatus FROM DBTrack INNER JOIN DbDownload ON DBTrack.trackId = DbDownload.trackId WHERE DbDownload.userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND DbDownload.downloadStatus IN (");
    final int _inputSize = downloadStatus.length;
    // For downloadStatus {1} the SQL ends userId = ?  AND DbDownload.downloadStatus IN (?), with
    // userId at 1 and status 1 at 2. An empty varargs gives IN (), which SQLite evaluates as
    // false, so no row is returned.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Starts at 2 because position 1 already holds userId; changing the clause order in the SQL
    // requires changing this binding order too.
    for (int _item : downloadStatus) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final List<DownloadWithTrack> _result = new ArrayList<DownloadWithTrack>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadWithTrack _item_1;
        final TrackEntity _tmpTrackEntity;
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTrackId) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCreatedBy) && _cursor.isNull(_cursorIndexOfIsSearchable) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfTrackUrl) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfContentTypeId) && _cursor.isNull(_cursorIndexOfShouldDisplayLyrics) && _cursor.isNull(_cursorIndexOfNameGuj) && _cursor.isNull(_cursorIndexOfNameHin) && _cursor.isNull(_cursorIndexOfDuration)) {
          _tmpTrackEntity = null;
        } else {
          _tmpTrackEntity = new TrackEntity();
          _tmpTrackEntity.id = _cursor.getInt(_cursorIndexOfId);
          _tmpTrackEntity.trackId = _cursor.getString(_cursorIndexOfTrackId);
          _tmpTrackEntity.albumId = _cursor.getString(_cursorIndexOfAlbumId);
          _tmpTrackEntity.artist = _cursor.getString(_cursorIndexOfArtist);
          _tmpTrackEntity.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
          _tmpTrackEntity.createdBy = _cursor.getString(_cursorIndexOfCreatedBy);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsSearchable);
          _tmpTrackEntity.isSearchable = _tmp != 0;
          _tmpTrackEntity.languageId = _cursor.getString(_cursorIndexOfLanguageId);
          _tmpTrackEntity.trackUrl = _cursor.getString(_cursorIndexOfTrackUrl);
          _tmpTrackEntity.name = _cursor.getString(_cursorIndexOfName);
          _tmpTrackEntity.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
          _tmpTrackEntity.status = _cursor.getString(_cursorIndexOfStatus);
          _tmpTrackEntity.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _tmpTrackEntity.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          _tmpTrackEntity.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
          _tmpTrackEntity.contentTypeId = _cursor.getString(_cursorIndexOfContentTypeId);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfShouldDisplayLyrics);
          _tmpTrackEntity.shouldDisplayLyrics = _tmp_1 != 0;
          _tmpTrackEntity.nameGuj = _cursor.getString(_cursorIndexOfNameGuj);
          _tmpTrackEntity.nameHin = _cursor.getString(_cursorIndexOfNameHin);
          _tmpTrackEntity.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _item_1 = new DownloadWithTrack();
        _item_1.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item_1.track = _tmpTrackEntity;
        _result.add(_item_1);
      }
      // The list is empty, never null, when no row matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
