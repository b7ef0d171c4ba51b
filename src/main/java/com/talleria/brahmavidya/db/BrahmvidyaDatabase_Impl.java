/*
 * Sets up the app's Room database of nine tables: tracks, the play queue, downloads, history,
 * favourite tracks, listened tracks, albums, pinned albums and favourite albums. createOpenHelper
 * wraps a RoomOpenHelper whose delegate creates, drops and checks those tables, and passes open
 * and create events to registered callbacks. onOpen stores the opened database and starts
 * invalidation tracking. createInvalidationTracker names the same tables so observers are told
 * when they change, and clearAllTables empties them all in one transaction. Each DAO getter builds
 * its implementation on first call and caches it in a volatile field shared by all threads.
 */
package com.talleria.brahmavidya.db;

import androidx.room.InvalidationTracker;

import com.talleria.brahmavidya.db.dao.AlbumDao;
import com.talleria.brahmavidya.db.dao.AlbumDaoImpl;
import com.talleria.brahmavidya.db.dao.DownloadDao;
import com.talleria.brahmavidya.db.dao.DownloadDaoImpl;
import com.talleria.brahmavidya.db.dao.FavouriteAlbumDao;
import com.talleria.brahmavidya.db.dao.FavouriteAlbumDaoImpl;
import com.talleria.brahmavidya.db.dao.FavouriteTrackDao;
import com.talleria.brahmavidya.db.dao.FavouriteTrackDaoImpl;
import com.talleria.brahmavidya.db.dao.HistoryDaoImpl;
import com.talleria.brahmavidya.db.dao.ListenTrackDao;
import com.talleria.brahmavidya.db.dao.ListenTrackDaoImpl;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDao;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDao2;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDaoImpl;
import com.talleria.brahmavidya.db.dao.QueueDaoImpl;
import com.talleria.brahmavidya.db.dao.TrackDao;
import com.talleria.brahmavidya.db.dao.TrackDao2;
import com.talleria.brahmavidya.db.dao.TrackDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final subclass of BrahmvidyaDatabase that supplies the open helper, invalidation tracker, table
 * clearing and DAO instances. Its own fields are only the nine cached DAO references; the database
 * handle and callback list come from the base class. The nine table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a table change must be made in all five places.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrahmvidyaDatabase_Impl extends BrahmvidyaDatabase {
  // Cache for trackDao(), which fills it with a TrackDaoImpl exposed as TrackDao2. volatile lets a
  // reader on any thread see the fully built instance without taking the lock.
  private volatile TrackDao2 trackDao;

  // Cache for queueDao(), which stores a QueueDaoImpl under the DownloadDao type.
  private volatile DownloadDao queueDao;

  // Cache for downloadDao(), which stores a DownloadDaoImpl under the PinnedAlbumDao type.
  private volatile PinnedAlbumDao downloadDao;

  // Cache for historyDao(), which stores a HistoryDaoImpl under the TrackDao type.
  private volatile TrackDao historyDao;

  private volatile FavouriteTrackDao favouriteTrackDao;

  private volatile ListenTrackDao listenTrackDao;

  private volatile FavouriteAlbumDao favouriteAlbumDao;

  private volatile AlbumDao albumDao;

  // Cache for pinnedAlbumDao(), which stores a PinnedAlbumDaoImpl under the PinnedAlbumDao2 type.
  private volatile PinnedAlbumDao2 pinnedAlbumDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The delegate is given schema version 4. The first string passed after it must match the
    // identity hash that createAllTables writes into room_master_table. RoomOpenHelper compares
    // the stored value with it when opening an existing file, so changing one copy alone makes
    // existing databases fail the check.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Integer flags, timestamps and duration are NOT NULL, while every TEXT column allows
        // NULL. The id is AUTOINCREMENT, so a row id is not reused even after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTrack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` TEXT, `albumId` TEXT, `artist` TEXT, `categoryId` TEXT, `createdBy` TEXT, `isSearchable` INTEGER NOT NULL, `languageId` TEXT, `trackUrl` TEXT, `name` TEXT, `publishDate` TEXT, `status` TEXT, `thumbnail` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `contentTypeId` TEXT, `should_display_lyrics` INTEGER NOT NULL, `name_guj` TEXT, `name_hin` TEXT, `duration` INTEGER NOT NULL)");
        // SQLite treats NULLs as distinct in a unique index. Many tracks with a null trackId can
        // coexist, but a second row with the same non-null trackId breaks the index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DbTrack_trackId` ON `DbTrack` (`trackId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbQueue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `isAddedManual` INTEGER NOT NULL, `playingStatus` INTEGER NOT NULL, `seekPosition` INTEGER NOT NULL, `trackId` TEXT, `refPlayListId` TEXT)");
        // The unique trackId index lets a given track appear at most once in the queue, whatever
        // its userId or refPlayListId.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DbQueue_trackId` ON `DbQueue` (`trackId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbDownload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` TEXT, `userId` TEXT, `downloadStatus` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DbDownload_trackId` ON `DbDownload` (`trackId`)");
        // The composite key allows one history row per (trackId, userId) pair. Both parts are NOT
        // NULL, unlike the nullable trackId columns in DbTrack, DbQueue and DbDownload.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbHistory` (`trackId` TEXT NOT NULL, `userId` TEXT NOT NULL, `seekPosition` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFavourite` (`trackId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbListenTrack` (`trackId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `userId`))");
        // An album row is identified externally by albumId, made unique by the index on the next
        // line; the autoincrement id is only the local row key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAlbum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumId` TEXT, `name` TEXT, `isUserCreated` INTEGER NOT NULL, `isSearchable` INTEGER NOT NULL, `status` TEXT, `thumbnail` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `artist` TEXT, `publishDate` TEXT, `trackCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DbAlbum_albumId` ON `DbAlbum` (`albumId`)");
        // Pinned and favourite albums use the same (albumId, userId) key shape as the per-user
        // track tables above.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPinnedAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFavouriteAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
        // This bookkeeping table holds the identity hash used to detect schema changes. It is not
        // in the lists of dropped, cleared, validated or tracked tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one keyed row, so running createAllTables again after a
        // drop leaves a single row instead of failing on the key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0441ecd8bef09a981c972779ede030e0')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops the same nine tables that createAllTables builds, and leaves room_master_table in
        // place for the next createAllTables to overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `DbTrack`");
        _db.execSQL("DROP TABLE IF EXISTS `DbQueue`");
        _db.execSQL("DROP TABLE IF EXISTS `DbDownload`");
        _db.execSQL("DROP TABLE IF EXISTS `DbHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `DbFavourite`");
        _db.execSQL("DROP TABLE IF EXISTS `DbListenTrack`");
        _db.execSQL("DROP TABLE IF EXISTS `DbAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `DbPinnedAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `DbFavouriteAlbum`");
        // mCallbacks stays null when no callbacks were registered, hence the guard. Callbacks are
        // told about the destructive migration only after all nine drops have run, in registration
        // order.
        if (BrahmvidyaDatabase_Impl.this.mCallbacks != null) {
          int _size = BrahmvidyaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BrahmvidyaDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs only after the tables were freshly created, not on later opens of an existing file.
        if (BrahmvidyaDatabase_Impl.this.mCallbacks != null) {
          int _size = BrahmvidyaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BrahmvidyaDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is started and before callbacks run, so both
        // already see this database as the current one.
        BrahmvidyaDatabase_Impl.this.mDatabase = _db;
        BrahmvidyaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BrahmvidyaDatabase_Impl.this.mCallbacks != null) {
          int _size = BrahmvidyaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BrahmvidyaDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // No work is needed before a migration step runs.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes FTS content sync triggers after a migration. None of the nine tables created
        // above is an FTS table.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected shape of DbTrack, column by column. Each Column gives name, SQLite
        // type, NOT NULL flag, position in the primary key (0 when not in the key) and default
        // value (null here). The map capacity of 20 equals the column count.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbTrack = new HashMap<String, androidx.room.util.TableInfo.Column>(20);
        // id is the single primary key column, so its key position is 1. It is INTEGER and NOT
        // NULL, matching the CREATE statement.
        _columnsDbTrack.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbTrack.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("albumId", new androidx.room.util.TableInfo.Column("albumId", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("artist", new androidx.room.util.TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("categoryId", new androidx.room.util.TableInfo.Column("categoryId", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("createdBy", new androidx.room.util.TableInfo.Column("createdBy", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("isSearchable", new androidx.room.util.TableInfo.Column("isSearchable", "INTEGER", true, 0, null, 1));
        _columnsDbTrack.put("languageId", new androidx.room.util.TableInfo.Column("languageId", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("trackUrl", new androidx.room.util.TableInfo.Column("trackUrl", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("publishDate", new androidx.room.util.TableInfo.Column("publishDate", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("thumbnail", new androidx.room.util.TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbTrack.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsDbTrack.put("contentTypeId", new androidx.room.util.TableInfo.Column("contentTypeId", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("should_display_lyrics", new androidx.room.util.TableInfo.Column("should_display_lyrics", "INTEGER", true, 0, null, 1));
        _columnsDbTrack.put("name_guj", new androidx.room.util.TableInfo.Column("name_guj", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("name_hin", new androidx.room.util.TableInfo.Column("name_hin", "TEXT", false, 0, null, 1));
        _columnsDbTrack.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        // There are no foreign keys, so the expected set is empty. An existing file that had
        // gained a foreign key on this table would fail the comparison.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbTrack = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbTrack = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Expects the unique single-column index created in createAllTables, under the same name.
        _indicesDbTrack.add(new androidx.room.util.TableInfo.Index("index_DbTrack_trackId", true, Arrays.asList("trackId")));
        final androidx.room.util.TableInfo _infoDbTrack = new androidx.room.util.TableInfo("DbTrack", _columnsDbTrack, _foreignKeysDbTrack, _indicesDbTrack);
        // Reads the schema actually present in the file. equals compares columns, foreign keys and
        // indices against the expected shape.
        final androidx.room.util.TableInfo _existingDbTrack = androidx.room.util.TableInfo.read(_db, "DbTrack");
        // The checks stop at the first table that differs, so one failure hides any mismatch in
        // the tables checked after it.
        if (! _infoDbTrack.equals(_existingDbTrack)) {
          // The failure message names the table and its model class, then prints the expected and
          // the found shape one after the other to make the difference easy to spot.
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbTrack(com.talleria.brahmavidya.db.model.DbTrack).\n"
                  + " Expected:\n" + _infoDbTrack + "\n"
                  + " Found:\n" + _existingDbTrack);
        }
        // DbQueue has seven columns. playingStatus, seekPosition and isAddedManual must all be NOT
        // NULL INTEGER.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbQueue = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsDbQueue.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbQueue.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsDbQueue.put("isAddedManual", new androidx.room.util.TableInfo.Column("isAddedManual", "INTEGER", true, 0, null, 1));
        _columnsDbQueue.put("playingStatus", new androidx.room.util.TableInfo.Column("playingStatus", "INTEGER", true, 0, null, 1));
        _columnsDbQueue.put("seekPosition", new androidx.room.util.TableInfo.Column("seekPosition", "INTEGER", true, 0, null, 1));
        _columnsDbQueue.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", false, 0, null, 1));
        _columnsDbQueue.put("refPlayListId", new androidx.room.util.TableInfo.Column("refPlayListId", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbQueue = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbQueue = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDbQueue.add(new androidx.room.util.TableInfo.Index("index_DbQueue_trackId", true, Arrays.asList("trackId")));
        final androidx.room.util.TableInfo _infoDbQueue = new androidx.room.util.TableInfo("DbQueue", _columnsDbQueue, _foreignKeysDbQueue, _indicesDbQueue);
        final androidx.room.util.TableInfo _existingDbQueue = androidx.room.util.TableInfo.read(_db, "DbQueue");
        if (! _infoDbQueue.equals(_existingDbQueue)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbQueue(com.talleria.brahmavidya.db.model.DbQueue).\n"
                  + " Expected:\n" + _infoDbQueue + "\n"
                  + " Found:\n" + _existingDbQueue);
        }
        // DbDownload has six columns and the same unique trackId index shape as DbQueue.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbDownload = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsDbDownload.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbDownload.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", false, 0, null, 1));
        _columnsDbDownload.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsDbDownload.put("downloadStatus", new androidx.room.util.TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
        _columnsDbDownload.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbDownload.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbDownload = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbDownload = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDbDownload.add(new androidx.room.util.TableInfo.Index("index_DbDownload_trackId", true, Arrays.asList("trackId")));
        final androidx.room.util.TableInfo _infoDbDownload = new androidx.room.util.TableInfo("DbDownload", _columnsDbDownload, _foreignKeysDbDownload, _indicesDbDownload);
        final androidx.room.util.TableInfo _existingDbDownload = androidx.room.util.TableInfo.read(_db, "DbDownload");
        if (! _infoDbDownload.equals(_existingDbDownload)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbDownload(com.talleria.brahmavidya.db.model.DbDownload).\n"
                  + " Expected:\n" + _infoDbDownload + "\n"
                  + " Found:\n" + _existingDbDownload);
        }
        // trackId and userId have key positions 1 and 2, matching PRIMARY KEY(`trackId`, `userId`)
        // in createAllTables. Swapping the positions would make a correctly created table fail
        // validation.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsDbHistory.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", true, 1, null, 1));
        _columnsDbHistory.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        // seekPosition is the only non-key column of a history row.
        _columnsDbHistory.put("seekPosition", new androidx.room.util.TableInfo.Column("seekPosition", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbHistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDbHistory = new androidx.room.util.TableInfo("DbHistory", _columnsDbHistory, _foreignKeysDbHistory, _indicesDbHistory);
        final androidx.room.util.TableInfo _existingDbHistory = androidx.room.util.TableInfo.read(_db, "DbHistory");
        if (! _infoDbHistory.equals(_existingDbHistory)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbHistory(com.talleria.brahmavidya.db.model.DbHistory).\n"
                  + " Expected:\n" + _infoDbHistory + "\n"
                  + " Found:\n" + _existingDbHistory);
        }
        // Favourite tracks use the same composite key layout as DbHistory, plus two NOT NULL
        // timestamps.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbFavourite = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsDbFavourite.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", true, 1, null, 1));
        _columnsDbFavourite.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsDbFavourite.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbFavourite.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbFavourite = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbFavourite = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDbFavourite = new androidx.room.util.TableInfo("DbFavourite", _columnsDbFavourite, _foreignKeysDbFavourite, _indicesDbFavourite);
        final androidx.room.util.TableInfo _existingDbFavourite = androidx.room.util.TableInfo.read(_db, "DbFavourite");
        if (! _infoDbFavourite.equals(_existingDbFavourite)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbFavourite(com.talleria.brahmavidya.db.model.DbFavourite).\n"
                  + " Expected:\n" + _infoDbFavourite + "\n"
                  + " Found:\n" + _existingDbFavourite);
        }
        // Same four-column, two-part-key shape as DbFavourite, checked as a separate table.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbListenTrack = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsDbListenTrack.put("trackId", new androidx.room.util.TableInfo.Column("trackId", "TEXT", true, 1, null, 1));
        _columnsDbListenTrack.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsDbListenTrack.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbListenTrack.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbListenTrack = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbListenTrack = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDbListenTrack = new androidx.room.util.TableInfo("DbListenTrack", _columnsDbListenTrack, _foreignKeysDbListenTrack, _indicesDbListenTrack);
        final androidx.room.util.TableInfo _existingDbListenTrack = androidx.room.util.TableInfo.read(_db, "DbListenTrack");
        if (! _infoDbListenTrack.equals(_existingDbListenTrack)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbListenTrack(com.talleria.brahmavidya.db.model.DbListenTrack).\n"
                  + " Expected:\n" + _infoDbListenTrack + "\n"
                  + " Found:\n" + _existingDbListenTrack);
        }
        // DbAlbum has twelve columns. isUserCreated, isSearchable, the timestamps and trackCount
        // are the NOT NULL integers.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbAlbum = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsDbAlbum.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbAlbum.put("albumId", new androidx.room.util.TableInfo.Column("albumId", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("isUserCreated", new androidx.room.util.TableInfo.Column("isUserCreated", "INTEGER", true, 0, null, 1));
        _columnsDbAlbum.put("isSearchable", new androidx.room.util.TableInfo.Column("isSearchable", "INTEGER", true, 0, null, 1));
        _columnsDbAlbum.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("thumbnail", new androidx.room.util.TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbAlbum.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsDbAlbum.put("artist", new androidx.room.util.TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("publishDate", new androidx.room.util.TableInfo.Column("publishDate", "TEXT", false, 0, null, 1));
        _columnsDbAlbum.put("trackCount", new androidx.room.util.TableInfo.Column("trackCount", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbAlbum = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbAlbum = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesDbAlbum.add(new androidx.room.util.TableInfo.Index("index_DbAlbum_albumId", true, Arrays.asList("albumId")));
        final androidx.room.util.TableInfo _infoDbAlbum = new androidx.room.util.TableInfo("DbAlbum", _columnsDbAlbum, _foreignKeysDbAlbum, _indicesDbAlbum);
        final androidx.room.util.TableInfo _existingDbAlbum = androidx.room.util.TableInfo.read(_db, "DbAlbum");
        if (! _infoDbAlbum.equals(_existingDbAlbum)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbAlbum(com.talleria.brahmavidya.db.model.DbAlbum).\n"
                  + " Expected:\n" + _infoDbAlbum + "\n"
                  + " Found:\n" + _existingDbAlbum);
        }
        // Album keys put albumId at position 1 and userId at position 2, mirroring the track
        // tables.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbPinnedAlbum = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsDbPinnedAlbum.put("albumId", new androidx.room.util.TableInfo.Column("albumId", "TEXT", true, 1, null, 1));
        _columnsDbPinnedAlbum.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsDbPinnedAlbum.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbPinnedAlbum.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbPinnedAlbum = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbPinnedAlbum = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDbPinnedAlbum = new androidx.room.util.TableInfo("DbPinnedAlbum", _columnsDbPinnedAlbum, _foreignKeysDbPinnedAlbum, _indicesDbPinnedAlbum);
        final androidx.room.util.TableInfo _existingDbPinnedAlbum = androidx.room.util.TableInfo.read(_db, "DbPinnedAlbum");
        if (! _infoDbPinnedAlbum.equals(_existingDbPinnedAlbum)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbPinnedAlbum(com.talleria.brahmavidya.db.model.DbPinnedAlbum).\n"
                  + " Expected:\n" + _infoDbPinnedAlbum + "\n"
                  + " Found:\n" + _existingDbPinnedAlbum);
        }
        // The last of the nine tables to be checked.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDbFavouriteAlbum = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsDbFavouriteAlbum.put("albumId", new androidx.room.util.TableInfo.Column("albumId", "TEXT", true, 1, null, 1));
        _columnsDbFavouriteAlbum.put("userId", new androidx.room.util.TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsDbFavouriteAlbum.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDbFavouriteAlbum.put("updatedAt", new androidx.room.util.TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDbFavouriteAlbum = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDbFavouriteAlbum = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDbFavouriteAlbum = new androidx.room.util.TableInfo("DbFavouriteAlbum", _columnsDbFavouriteAlbum, _foreignKeysDbFavouriteAlbum, _indicesDbFavouriteAlbum);
        final androidx.room.util.TableInfo _existingDbFavouriteAlbum = androidx.room.util.TableInfo.read(_db, "DbFavouriteAlbum");
        if (! _infoDbFavouriteAlbum.equals(_existingDbFavouriteAlbum)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "DbFavouriteAlbum(com.talleria.brahmavidya.db.model.DbFavouriteAlbum).\n"
                  + " Expected:\n" + _infoDbFavouriteAlbum + "\n"
                  + " Found:\n" + _existingDbFavouriteAlbum);
        }
        // Reached only when all nine tables matched their expected shape.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0441ecd8bef09a981c972779ede030e0", "308f3188a17c48684bb53e382bd23163");
    // Passes the configured name into the SQLite helper configuration. In the support SQLite API a
    // null name gives an in-memory database.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    // Attaching the RoomOpenHelper as the callback is what makes the create, open, migrate and
    // validate steps above run when the file is opened.
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper comes from whichever factory the DatabaseConfiguration carries, so the storage
    // implementation is chosen by the caller.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty: the schema has no FTS shadow tables and no views that would need
    // mapping onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to these nine tables, which must stay in step with
    // the tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbTrack","DbQueue","DbDownload","DbHistory","DbFavourite","DbListenTrack","DbAlbum","DbPinnedAlbum","DbFavouriteAlbum");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // Getting the writable database may open or create the file first, which triggers the open
    // helper callbacks above.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes share one transaction, so a failure partway leaves every table as it was.
      // DELETE keeps the AUTOINCREMENT counters, so new ids continue after the old highest ones.
      // There are no foreign keys, so the order of deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbTrack`");
      _db.execSQL("DELETE FROM `DbQueue`");
      _db.execSQL("DELETE FROM `DbDownload`");
      _db.execSQL("DELETE FROM `DbHistory`");
      _db.execSQL("DELETE FROM `DbFavourite`");
      _db.execSQL("DELETE FROM `DbListenTrack`");
      _db.execSQL("DELETE FROM `DbAlbum`");
      _db.execSQL("DELETE FROM `DbPinnedAlbum`");
      _db.execSQL("DELETE FROM `DbFavouriteAlbum`");
      // Marked successful only if every delete returned. An exception skips this line, and
      // endTransaction then rolls the work back.
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed even when a delete throws.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log content into the main file. The cursor is closed
      // at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller already held an outer transaction, it is
      // still open after endTransaction, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AlbumDao albumDao() {
    if (albumDao != null) {
      return albumDao;
    } else {
      synchronized(this) {
        if(albumDao == null) {
          albumDao = new AlbumDaoImpl(this);
        }
        return albumDao;
      }
    }
  }

  @Override
  public TrackDao2 trackDao() {
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new TrackDaoImpl(this);
        }
        return trackDao;
      }
    }
  }

  @Override
  public FavouriteTrackDao favouriteTrackDao() {
    if (favouriteTrackDao != null) {
      return favouriteTrackDao;
    } else {
      synchronized(this) {
        if(favouriteTrackDao == null) {
          favouriteTrackDao = new FavouriteTrackDaoImpl(this);
        }
        return favouriteTrackDao;
      }
    }
  }

  @Override
  public ListenTrackDao listenTrackDao() {
    if (listenTrackDao != null) {
      return listenTrackDao;
    } else {
      synchronized(this) {
        if(listenTrackDao == null) {
          listenTrackDao = new ListenTrackDaoImpl(this);
        }
        return listenTrackDao;
      }
    }
  }

  @Override
  public PinnedAlbumDao2 pinnedAlbumDao() {
    if (pinnedAlbumDao != null) {
      return pinnedAlbumDao;
    } else {
      synchronized(this) {
        if(pinnedAlbumDao == null) {
          pinnedAlbumDao = new PinnedAlbumDaoImpl(this);
        }
        return pinnedAlbumDao;
      }
    }
  }

  @Override
  public FavouriteAlbumDao favouriteAlbumDao() {
    if (favouriteAlbumDao != null) {
      return favouriteAlbumDao;
    } else {
      synchronized(this) {
        if(favouriteAlbumDao == null) {
          favouriteAlbumDao = new FavouriteAlbumDaoImpl(this);
        }
        return favouriteAlbumDao;
      }
    }
  }

  @Override
  public TrackDao historyDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public PinnedAlbumDao downloadDao() {
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        if(downloadDao == null) {
          downloadDao = new DownloadDaoImpl(this);
        }
        return downloadDao;
      }
    }
  }

  @Override
  public DownloadDao queueDao() {
    if (queueDao != null) {
      return queueDao;
    } else {
      synchronized(this) {
        if(queueDao == null) {
          queueDao = new QueueDaoImpl(this);
        }
        return queueDao;
      }
    }
  }
}
