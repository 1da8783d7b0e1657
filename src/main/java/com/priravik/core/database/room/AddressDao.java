/*
 * Reads stop records from the stops table singly or in groups, and writes them in bulk, replacing
 * any row with the same primary key.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.StopRecord;

/** The stored stops AddressRepository reads and writes (written). */
@Dao
public interface AddressDao {
    @Query("SELECT * FROM stops")
    List<StopRecord> getStops();

    @Query("SELECT * FROM stops WHERE id=:id LIMIT 1")
    StopRecord getStopById(String id);

    /**
     * Names need not be unique, so LIMIT 1 returns one matching row in no set order, and null when
     * none match.
     */
    @Query("SELECT * FROM stops WHERE name=:name LIMIT 1")
    StopRecord getStopByName(String name);

    @Query("SELECT * FROM stops WHERE id IN (:ids)")
    List<StopRecord> getStopsByIds(int ids);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStops(List<StopRecord> stops);
}
