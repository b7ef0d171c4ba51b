package com.talleria.brahmavidya.db.dao;

import a.o.a.f_2;

import androidx.room.b_2;
import androidx.room.i;

import com.talleria.brahmavidya.db.entity.PlaylistEntity;

public final class AlbumDaoImpl implements AlbumDao {

  private final i database;
  private final b_2<PlaylistEntity> insertionAdapter;

  public AlbumDaoImpl(i database) {
    this.database = database;
    this.insertionAdapter = new b_2<PlaylistEntity>(database) {
      @Override
      public String d() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new rowid. For example, id 0
        // gives a fresh id, while id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `DbAlbum` (`id`,`albumId`,`name`,`isUserCreated`,`isSearchable`,`status`,`thumbnail`,`createdAt`,`updatedAt`,`artist`,`publishDate`,`trackCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, PlaylistEntity value) {
        // The binding indexes 1 to 12 follow the placeholder order in the SQL above.
        statement.y(1, value.id);
        // Nullable text columns take the first branch when the field is null. Null cannot go
        // through the text branch.
        if (value.albumId == null) {
          statement.n(2);
        } else {
          statement.g(2, value.albumId);
        }

        if (value.name == null) {
          statement.n(3);
        } else {
          statement.g(3, value.name);
        }

        // Booleans are stored as 1 or 0 because these columns are INTEGER NOT NULL.
        statement.y(4, value.userCreated ? 1 : 0);
        statement.y(5, value.searchable ? 1 : 0);
        if (value.status == null) {
          statement.n(6);
        } else {
          statement.g(6, value.status);
        }

        if (value.thumbnail == null) {
          statement.n(7);
        } else {
          statement.g(7, value.thumbnail);
        }

        statement.y(8, value.createdAt);
        statement.y(9, value.updatedAt);
        if (value.artist == null) {
          statement.n(10);
        } else {
          statement.g(10, value.artist);
        }

        if (value.publishDate == null) {
          statement.n(11);
        } else {
          statement.g(11, value.publishDate);
        }

        statement.y(12, value.getTrackCount());
      }
    };
  }

  @Override
  public void insert(PlaylistEntity playlistEntity) {
    database.b();
    database.c();
    try {
      insertionAdapter.h(playlistEntity);
      database.r();
    } finally {
      // g() runs in finally, so it happens even when the insert throws. r() is skipped in that
      // case.
      database.g();
    }
  }
}
