/*
 * Room queries over the analytics events table: read rows by status, stamp rows with a session and
 * status, delete rows by id and insert new ones.
 */
package com.priravik.analytics.data.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.priravik.analytics.data.entity.AnalyticsEvent;

import java.util.List;

@Dao
public interface AnalyticsEventDao {
    @Query("SELECT * FROM events WHERE status = :status")
    List<AnalyticsEvent> getEventsByStatus(AnalyticsEvent.Status status);

    @Query("DELETE FROM events WHERE id IN (:ids)")
    int deleteEventsByIDs(List<Long> ids);

    /**
     * Returns the number of rows changed; ids absent from the table are skipped, so the count can
     * be below ids.size.
     */
    @Query("UPDATE events SET sessionId = :sessionId, status = :status WHERE id IN (:ids)")
    int updateEventInfo(List<Long> ids, String sessionId, AnalyticsEvent.Status status);

    @Insert
    List<Long> insertAll(List<AnalyticsEvent> events);
}
