/*
 * Reads and replaces rows of the favorites table, one at a time or in bulk, and deletes them by id
 * or all at once.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.FavoriteRoomEntity;

@Dao
public interface FavoriteDao {
    @Query("SELECT * FROM favorites")
    List<FavoriteRoomEntity> getAll();

    @Query("SELECT * FROM favorites WHERE id=:id LIMIT 1")
    FavoriteRoomEntity getById(String id);

    /**
     * REPLACE overwrites a row whose primary key already exists; the returned row ids follow the
     * input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<FavoriteRoomEntity> entities);

    @Query("DELETE FROM favorites")
    void deleteAll();

    @Query("DELETE FROM favorites WHERE id IN (:ids)")
    void deleteByIds(List<String> ids);
}
