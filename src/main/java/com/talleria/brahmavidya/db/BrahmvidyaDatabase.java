package com.talleria.brahmavidya.db;

import android.content.Context;

import androidx.room.h;
import androidx.room.i;

import com.talleria.brahmavidya.db.dao.AlbumDao;
import com.talleria.brahmavidya.db.dao.DownloadDao;
import com.talleria.brahmavidya.db.dao.FavouriteAlbumDao;
import com.talleria.brahmavidya.db.dao.FavouriteTrackDao;
import com.talleria.brahmavidya.db.dao.ListenTrackDao;
import com.talleria.brahmavidya.db.dao.PinnedAlbumDao;
import com.talleria.brahmavidya.db.dao.SearchDao;
import com.talleria.brahmavidya.db.dao.TrackDao;
import com.talleria.brahmavidya.db.dao.UserDao;

public abstract class BrahmvidyaDatabase extends i {

  /**
   * volatile is required for the double-checked locking below. Without it, another thread could
   * see a partly built instance.
   */
  private static volatile BrahmvidyaDatabase instance;

  public static BrahmvidyaDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (BrahmvidyaDatabase.class) {
        // Checked again inside the lock, so two threads racing past the first check still build
        // only one database.
        if (instance == null) {
          i.a_2 builder = h
              .a(context, BrahmvidyaDatabase.class, BrahmvidyaDatabase.class.getSimpleName());
          builder.b();
          // Only migration34 is registered, so the upgrade path from schema version 3 to 4 is the
          // only one supplied here.
          builder.a(BrahmvidyaDatabase.migration34);
          instance = (BrahmvidyaDatabase) builder.c();
        }
      }
    }
    return instance;
  }

  public abstract TrackDao trackDao();
  public abstract AlbumDao albumDao();
  public abstract SearchDao searchDao();
  public abstract FavouriteTrackDao favouriteTrackDao();
  public abstract FavouriteAlbumDao favouriteAlbumDao();
  public abstract ListenTrackDao listenTrackDao();
  public abstract DownloadDao downloadDao();
  public abstract PinnedAlbumDao pinnedAlbumDao();
  public abstract UserDao userDao();

  // Schema version 3 to 4: adds the album, pinned album and favourite album tables
  static final androidx.room.q.a_2 migration34 = new androidx.room.q.a_2(3, 4) {
    @Override
    public void a(a.o.a.b_2 database) {
      // Column names and order must match the INSERT in AlbumDaoImpl. 'id' is an INTEGER PRIMARY
      // KEY, so SQLite assigns it when given NULL.
      database.f("CREATE TABLE 'DbAlbum' ('id' INTEGER PRIMARY KEY NOT NULL, 'albumId' TEXT, 'name' TEXT, 'isUserCreated' INTEGER NOT NULL, 'isSearchable' INTEGER NOT NULL, 'status' TEXT, 'thumbnail' TEXT, 'createdAt' INTEGER NOT NULL, 'updatedAt' INTEGER NOT NULL, 'artist' TEXT, 'publishDate' TEXT, 'trackCount' INTEGER NOT NULL)");
      // Because albumId is unique, INSERT OR REPLACE with an existing albumId replaces that row
      // instead of adding a second one.
      database.f("CREATE UNIQUE INDEX `index_DbAlbum_albumId` on DbAlbum (`albumId`)");
      // One row per album and user pair. Inserting the same pair twice violates the primary key.
      database.f("CREATE TABLE `DbPinnedAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
      database.f("CREATE TABLE `DbFavouriteAlbum` (`albumId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `userId`))");
    }
  };
}
