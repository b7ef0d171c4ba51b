/*
 * Declares the per-user track favourites store: add an entry, count matches for a user and track,
 * delete.
 */
package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.FavouriteTrackEntity;

public interface FavouriteTrackDao {

    void insertFavourite(FavouriteTrackEntity track);

    int countFavourite(String localUserId, String trackId);

    void deleteFavourite(String localUserId, String trackId);
}
