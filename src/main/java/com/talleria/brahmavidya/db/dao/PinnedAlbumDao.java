package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.DownloadEntity;
import com.talleria.brahmavidya.db.entity.DownloadWithTrack;

import java.util.List;

/**
 * Queries and writes for pinned albums, keyed by album and user.
 */
public interface PinnedAlbumDao {

  void deleteByAlbum(String albumId, String userId);

  void insertPinned(DownloadEntity entity);

  void updatePinned(int status, String albumId, String userId);

  /**
   * statuses is varargs, so callers may pass any number of status values, including none.
   */
  List<DownloadWithTrack> getFavouriteAlbums(String userId, int... statuses);

  List<DownloadWithTrack> getPinnedAlbums(String userId, int... statuses);
}
