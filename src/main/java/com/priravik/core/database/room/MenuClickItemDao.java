/*
 * Records menu clicks and reads back those of one city. Plain @Insert aborts on a duplicate
 * primary key instead of replacing the row.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import unnamed.MenuClickItemRoomEntity;

@Dao
public interface MenuClickItemDao {
    @Query("SELECT * FROM menu_clicks WHERE city_id=:cityId")
    List<MenuClickItemRoomEntity> getForCity(int cityId);

    @Insert
    void insert(MenuClickItemRoomEntity entity);
}
