/*
 * Provides the app's Room database as one lazily built, process-wide instance and exposes its DAOs
 * through abstract accessors that Room implements. getInstance builds the database on the first
 * call, using the class's simple name as the file name. It allows queries on the main thread and
 * registers the only migration, which takes a version 3 database to version 4 by creating three
 * album tables.
 */
package com.talleria.brahmavidya.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talleria.brahmavidya.db.dao.AlbumDao;
import com.talleria.brahmavidya.db.dao.DownloadDao;
import com.talleria.brahmavidya.db.dao.FavouriteAlbumDao;
import com.talleria.brahmavidya.db.dao.FavouriteTrackDao;
import com.talleria.brahmavidya.db.dao.ListenTrackDao;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDao;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDao2;
import com.talleria.brahmavidya.db.dao.TrackDao;
import com.talleria.brahmavidya.db.dao.TrackDao2;

public abstract class BrahmvidyaDatabase extends RoomDatabase {

  /**
   * volatile makes the instance visible to other threads as soon as it is assigned, which the
   * double-checked lock in getInstance relies on.
   */
  private static volatile BrahmvidyaDatabase instance;

  public static BrahmvidyaDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (BrahmvidyaDatabase.class) {
        // Checked again inside the lock because another thread may have built the database while
        // this one waited.
        if (instance == null) {
          RoomDatabase.Builder<BrahmvidyaDatabase> builder = Room
              .databaseBuilder(context, BrahmvidyaDatabase.class, BrahmvidyaDatabase.class.getSimpleName());
          // Lets DAO calls run on the UI thread without Room throwing. Long queries there block
          // the UI.
          builder.allowMainThreadQueries();
          builder.addMigrations(BrahmvidyaDatabase.migration34);
          instance = builder.build();
        }
      }
    }
    return instance;
  }

  /**
   * Accessor names do not always match the returned DAO types: downloadDao returns PinnedAlbumDao
   * and queueDao returns DownloadDao, so callers choose by type.
   */
  public abstract TrackDao2 trackDao();
  public abstract AlbumDao albumDao();
  public abstract TrackDao historyDao();
  public abstract FavouriteTrackDao favouriteTrackDao();
  public abstract FavouriteAlbumDao favouriteAlbumDao();
  public abstract ListenTrackDao listenTrackDao();
  public abstract PinnedAlbumDao downloadDao();
  public abstract PinnedAlbumDao2 pinnedAlbumDao();
  public abstract DownloadDao queueDao();

  // Schema version 3 to 4: adds the album, pinned album and favourite album tables
  static final Migration migration34 = new Migration(3, 4) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Column names, types and NOT NULL flags must match what Room expects for the entity, or
      // Room rejects the migrated schema when it opens. The unique albumId index lets INSERT OR
      // REPLACE swap out an existing album row.
      database.execSQL("CREATE TABLE 'DbAlbum' ('id' INTEGER PRIMARY KEY NOT NULL, 'albumId' TEXT, 'name' TEXT, 'isUserCreated' INTEGER NOT NULL, 'isSearchable' INTEGER NOT NULL, 'status' TEXT, 'thumbnail' TEXT, 'createdAt' INTEGER NOT NULL, 'updatedAt' INTEGER NOT NULL, 'artist' TEXT, 'publishDate' TEXT, 'trackCount' INTEGER NOT NULL)");
      database.execSQL("CREATE UNIQUE INDEX `index_DbAlbum_albumId` on DbAlbum (`albumId`)");
      // Both tables key a row on the album and user pair, so an album can be pinned or favourited
      // once per user.
      database.execSQL("CREATE TABLE `DbPinnedAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
      database.execSQL("CREATE TABLE `DbFavouriteAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
    }
  };
}
