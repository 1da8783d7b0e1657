/*
 * Stores trip details keyed by order id. Rows are read all at once or singly, written in bulk with
 * replacement, and cleared entirely.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.TripDetailsRoomEntity;

@Dao
public interface TripDetailsDao {
    @Query("SELECT * FROM trip_details")
    List<TripDetailsRoomEntity> getAll();

    /**
     * Returns null when no row has this order_id.
     */
    @Query("SELECT * FROM trip_details WHERE order_id=:orderId LIMIT 1")
    TripDetailsRoomEntity getById(String orderId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<TripDetailsRoomEntity> entities);

    @Query("DELETE FROM trip_details")
    void deleteAll();
}
