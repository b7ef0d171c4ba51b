/*
 * Declares the per-user album favourites store: add an entry, count matches for a user and album,
 * delete.
 */
package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.FavouriteAlbumEntity;

public interface FavouriteAlbumDao {

    void insertAlbumFavourite(FavouriteAlbumEntity track);

    int countAlbumFavourite(String localUserId, String albumId);

    void deleteAlbumFavourite(String localUserId, String albumId);
}
