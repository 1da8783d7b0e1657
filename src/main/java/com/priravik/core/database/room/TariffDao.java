/*
 * Keeps the tariff list as a whole: read every row, insert or replace by primary key, or clear the
 * table.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.TariffRoomEntity;

@Dao
public interface TariffDao {
    @Query("SELECT * FROM tariffs")
    List<TariffRoomEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<TariffRoomEntity> entities);

    @Query("DELETE FROM tariffs")
    void deleteAll();
}
