package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.PushMessageEntity;

@Dao
public interface PushMessageDao {
    @Query("SELECT * FROM notifications WHERE uuid =:uuid LIMIT 1")
    PushMessageEntity findByUuid(String uuid);

    @Query("SELECT * FROM notifications WHERE message_id =:messageId LIMIT 1")
    PushMessageEntity findByToken(String messageId);

    @Query("DELETE FROM notifications WHERE uuid IN (:ids)")
    int deleteMessages(List<String> ids);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<PushMessageEntity> entities);
}
