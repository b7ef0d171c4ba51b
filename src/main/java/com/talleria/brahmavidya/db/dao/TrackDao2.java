/*
 * Declares the single operation, insert, used to store a track.
 */
package com.talleria.brahmavidya.db.dao;

import com.talleria.brahmavidya.db.entity.TrackEntity;

public interface TrackDao2 {
    void insert(TrackEntity trackEntity);
}
