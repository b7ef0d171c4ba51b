package com.talleria.brahmavidya.db.dao;

import a.o.a.f_2;
import androidx.room.b_2;
import androidx.room.i;

import com.talleria.brahmavidya.db.entity.TrackEntity;

/**
 * Writes tracks to DbTrack. Each insert replaces any row that conflicts on a unique key.
 */
public final class TrackDaoImpl implements TrackDao2 {
    private final i database;
    private final b_2<TrackEntity> insertionAdapter;

    class TrackInsertionAdapter extends b_2<TrackEntity> {
        TrackInsertionAdapter(i roomDatabase) {
            super(roomDatabase);
        }

        @Override // androidx.room.b_2
        public void g(f_2 statement, TrackEntity trackEntity) {
            // Positions 1 to 20 follow the column list of the INSERT in d(), and that list is the
            // same set of names getQueue looks up. A new column must be added in the entity, here,
            // in d(), and in getQueue's reads.
            statement.y(1, trackEntity.id);
            if (trackEntity.trackId == null) {
                statement.n(2);
            } else {
                statement.g(2, trackEntity.trackId);
            }
            if (trackEntity.albumId == null) {
                statement.n(3);
            } else {
                statement.g(3, trackEntity.albumId);
            }
            if (trackEntity.artist == null) {
                statement.n(4);
            } else {
                statement.g(4, trackEntity.artist);
            }
            if (trackEntity.categoryId == null) {
                statement.n(5);
            } else {
                statement.g(5, trackEntity.categoryId);
            }
            if (trackEntity.createdBy == null) {
                statement.n(6);
            } else {
                statement.g(6, trackEntity.createdBy);
            }
            // Stored as 1 or 0. The queue query reads it back as "not 0".
            statement.y(7, trackEntity.isSearchable ? 1L : 0L);
            if (trackEntity.languageId == null) {
                statement.n(8);
            } else {
                statement.g(8, trackEntity.languageId);
            }
            if (trackEntity.trackUrl == null) {
                statement.n(9);
            } else {
                statement.g(9, trackEntity.trackUrl);
            }
            if (trackEntity.name == null) {
                statement.n(10);
            } else {
                statement.g(10, trackEntity.name);
            }
            if (trackEntity.publishDate == null) {
                statement.n(11);
            } else {
                statement.g(11, trackEntity.publishDate);
            }
            if (trackEntity.status == null) {
                statement.n(12);
            } else {
                statement.g(12, trackEntity.status);
            }
            if (trackEntity.thumbnail == null) {
                statement.n(13);
            } else {
                statement.g(13, trackEntity.thumbnail);
            }
            statement.y(14, trackEntity.createdAt);
            statement.y(15, trackEntity.updatedAt);
            if (trackEntity.contentTypeId == null) {
                statement.n(16);
            } else {
                statement.g(16, trackEntity.contentTypeId);
            }
            // Field shouldDisplayLyrics maps to column should_display_lyrics. The SQL uses the
            // underscored name.
            statement.y(17, trackEntity.shouldDisplayLyrics ? 1L : 0L);
            if (trackEntity.nameGuj == null) {
                statement.n(18);
            } else {
                statement.g(18, trackEntity.nameGuj);
            }
            if (trackEntity.nameHin == null) {
                statement.n(19);
            } else {
                statement.g(19, trackEntity.nameHin);
            }
            statement.y(20, trackEntity.duration);
        }

        @Override // androidx.room.o
        public String d() {
            // An id of 0 becomes NULL through nullif, while any other id is written as given. OR
            // REPLACE removes a conflicting existing row before inserting, so re-saving a track
            // overwrites its earlier values instead of failing.
            return "INSERT OR REPLACE INTO `DbTrack` (`id`,`trackId`,`albumId`,`artist`,`categoryId`,`createdBy`,`isSearchable`,`languageId`,`trackUrl`,`name`,`publishDate`,`status`,`thumbnail`,`createdAt`,`updatedAt`,`contentTypeId`,`should_display_lyrics`,`name_guj`,`name_hin`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    public TrackDaoImpl(i roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new TrackInsertionAdapter(roomDatabase);
    }

    @Override // com.talleria.brahmavidya.db.dao.TrackDao2
    public void insert(TrackEntity trackEntity) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.h(trackEntity);
            this.database.r();
        } finally {
            this.database.g();
        }
    }
}
