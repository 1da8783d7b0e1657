/*
 * Keeps received push messages in the notifications table and per-message retry counts in
 * push_retries, keyed by the message's message_id. Messages are looked up by uuid or by message
 * id. The cleanup queries prune expired messages and drop retry rows whose message is no longer
 * stored.
 */
package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import unnamed.PushMessageEntity;
import unnamed.PushRetryEntity;

@Dao
public interface PushMessageDao {
    @Query("SELECT * FROM notifications WHERE uuid =:uuid LIMIT 1")
    PushMessageEntity findByUuid(String uuid);

    @Query("SELECT * FROM notifications WHERE message_id =:messageId LIMIT 1")
    PushMessageEntity findByToken(String messageId);

    /** Every stored message (RemoteGateway kind 7, updateAll). */
    @Query("SELECT * FROM notifications")
    List<PushMessageEntity> getAll();

    /**
     * Returns how many rows were removed; uuids that are not stored are ignored.
     */
    @Query("DELETE FROM notifications WHERE uuid IN (:ids)")
    int deleteMessages(List<String> ids);

    @Query("DELETE FROM notifications")
    int deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<PushMessageEntity> entities);

    /**
     * Returns the whole retry row for the key, or null when none is stored, rather than a number.
     */
    @Query("SELECT * FROM push_retries WHERE message_key = :key LIMIT 1")
    PushRetryEntity countRetries(String key);

    /**
     * INSERT OR REPLACE sets the count whether or not a row exists, so the value passed is the new
     * total: passing 3 after reading 2 stores 3.
     */
    @Query("INSERT OR REPLACE INTO push_retries (message_key, retry_count) VALUES (:key, :retryCount)")
    void markAsRetry(String key, int retryCount);

    /** Drops the stored messages whose lifetime (lifetime_days from delivery, in ms) has passed. */
    @Query("DELETE FROM notifications WHERE lifetime_days IS NOT NULL AND delivery_timestamp IS NOT NULL"
            + " AND delivery_timestamp + lifetime_days * 86400000 < CAST(strftime('%s', 'now') AS INTEGER) * 1000")
    void processExpiredMessages();

    /** Drops the retry counts of messages no longer stored (keyed by their message id). */
    @Query("DELETE FROM push_retries WHERE message_key NOT IN"
            + " (SELECT message_id FROM notifications WHERE message_id IS NOT NULL)")
    void processReceivedTooManyTimesMessages();
}
