package com.priravik.analytics.data.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.priravik.analytics.data.entity.AnalyticsEvent;

/** The analytics module's own Room database of events not yet sent. */
@Database(entities = {AnalyticsEvent.class}, version = 1, exportSchema = false)
@TypeConverters(AnalyticsConverters.class)
public abstract class AnalyticsDatabase extends RoomDatabase {
    public abstract AnalyticsEventDao eventDao();
}
