/*
 * Declares the write operation that stores one album playlist entity.
 */
package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.PlaylistEntity;

public interface AlbumDao {

  void insert(PlaylistEntity playlistEntity);
}
