package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.DbHistory;
import com.talleria.brahmavidya.db.entity.TrackEntity;

import java.util.List;

/**
 * History and track access, scoped by user id; updateTrack takes its date as a long.
 */
public interface TrackDao {

    List<DbHistory> getEntriesByUser(String userId, String trackId);

    void insertAll(DbHistory... data);

    void deleteByKey(String userId, String trackId);

    void deleteForUser(String userId);

    List<TrackEntity> getUserTracks(String localUserId);

    void updateTrack(long date, String localUserId, String trackId);
}
