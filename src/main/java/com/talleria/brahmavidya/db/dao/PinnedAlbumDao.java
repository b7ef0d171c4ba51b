/*
 * Declares per-album, per-user download records: add, delete, change status, and list a user's
 * downloads with tracks, filtered by status.
 */
package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.DownloadEntity;
import com.talleria.brahmavidya.db.entity.DownloadWithTrack;

import java.util.List;

public interface PinnedAlbumDao {

  void deleteDownload(String albumId, String userId);

  void insertDownload(DownloadEntity entity);

  void updateDownloadStatus(int status, String albumId, String userId);

  List<DownloadWithTrack> getDownloadsExcludingStatus(String userId, int... statuses);

  List<DownloadWithTrack> getDownloadsWithStatus(String userId, int... statuses);
}
