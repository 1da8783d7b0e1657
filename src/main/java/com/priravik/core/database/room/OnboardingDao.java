package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import unnamed.OnboardingRoomEntity;

@Dao
public interface OnboardingDao {
    @Query("SELECT * FROM onboarding WHERE type=:type LIMIT 1")
    OnboardingRoomEntity getByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OnboardingRoomEntity entity);
}
