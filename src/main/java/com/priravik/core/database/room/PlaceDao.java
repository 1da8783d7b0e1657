package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Query;

import unnamed.Place;

/** The stored places AddressRepository reads (written). */
@Dao
public interface PlaceDao {
    @Query("SELECT * FROM places WHERE id=:id LIMIT 1")
    Place getPlaceById(long id);
}
