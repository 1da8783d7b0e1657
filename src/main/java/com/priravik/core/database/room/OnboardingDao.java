package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import unnamed.OnboardingRoomEntity;

/** The onboarding table; its database is the one OrderSuspendTask 10's save runs its write on (dao.database). */
@Dao
public abstract class OnboardingDao {
    public final RoomDatabase database;

    public OnboardingDao(RoomDatabase database) {
        this.database = database;
    }

    @Query("SELECT * FROM onboarding WHERE type=:type LIMIT 1")
    public abstract OnboardingRoomEntity getByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(OnboardingRoomEntity entity);
}
