package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import unnamed.WebSocketEventRoomEntity;

/** Web socket events seen lately, by guid, so that a repeated event is handled once. */
@Dao
public interface WebSocketEventDao {
    @Query("SELECT * FROM web_socket_events WHERE timestamp>:since AND guid=:guid LIMIT 1")
    WebSocketEventRoomEntity findSince(long since, String guid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WebSocketEventRoomEntity entity);
}
