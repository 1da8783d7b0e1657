/*
 * Declares the app's main Room database at schema version 25 over twelve entity tables, with one
 * DAO accessor per area; Room generates the implementation. Changing any listed entity's schema
 * needs the version raised with a matching migration, or Room refuses to open an existing database
 * file.
 */
package com.priravik.core.database.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.FavoriteRoomEntity;
import unnamed.JointTripRoomEntity;
import unnamed.MenuClickItemRoomEntity;
import unnamed.OnboardingRoomEntity;
import unnamed.Place;
import unnamed.PushMessageEntity;
import unnamed.PushRetryEntity;
import unnamed.SearchResultRecord;
import unnamed.StopRecord;
import unnamed.TariffRoomEntity;
import unnamed.TripDetailsRoomEntity;
import unnamed.WebSocketEventRoomEntity;

/** The app's Room database, file "<packageName>-db"; migrations 1 to 25 come from the DI graph. */
@Database(entities = {FavoriteRoomEntity.class, TripDetailsRoomEntity.class, TariffRoomEntity.class,
        JointTripRoomEntity.class, MenuClickItemRoomEntity.class, OnboardingRoomEntity.class,
        WebSocketEventRoomEntity.class, PushMessageEntity.class, PushRetryEntity.class,
        StopRecord.class, Place.class, SearchResultRecord.class}, version = 25, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract FavoriteDao favoritesDao();

    public abstract TripDetailsDao tripsDao();

    public abstract TariffDao tariffDao();

    public abstract JointTripDao jointTripDao();

    public abstract MenuClickItemDao menuClickItemDao();

    public abstract OnboardingDao onboardingDao();

    public abstract WebSocketEventDao webSocketEventDao();

    // This DAO also serves the push_retries table of PushRetryEntity, which has no DAO of its own.
    public abstract PushMessageDao pushMessageDao();

    // Covers the stops table only; places and search results are reached through the two accessors
    // below.
    public abstract AddressDao addressDao();

    public abstract PlaceDao placeDao();

    public abstract SearchResultDao searchResultDao();
}
