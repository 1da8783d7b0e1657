/*
 * Stores joint trips and reads them back newest first by creation time, or singly by id.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.JointTripRoomEntity;

@Dao
public interface JointTripDao {
    /**
     * Sorting by create_timestamp descending puts the most recent trip first; trips with equal
     * timestamps come in no set order.
     */
    @Query("SELECT * FROM joint_trips ORDER BY create_timestamp DESC")
    List<JointTripRoomEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(JointTripRoomEntity entity);

    @Query("SELECT * FROM joint_trips WHERE id=:id LIMIT 1")
    JointTripRoomEntity getTripById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTrips(List<JointTripRoomEntity> entities);
}
