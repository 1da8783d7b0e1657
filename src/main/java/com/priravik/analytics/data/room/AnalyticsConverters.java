/*
 * Room type converters for the events table. Status goes to its integer value and comes back
 * through Status.fromValue. GeoData and the Wi-Fi and cell lists go to Gson JSON text. Each
 * direction maps null to null, and the reading direction also treats a blank string as null, so an
 * empty column yields no object.
 */
package com.priravik.analytics.data.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priravik.analytics.data.entity.AnalyticsEvent;
import com.priravik.analytics.data.entity.data.GeoMobileCellData;
import com.priravik.analytics.data.entity.data.GeoWiFiData;

import java.util.List;

/** Stores an event's status as its value and its geo parts as JSON. */
public final class AnalyticsConverters {
    /**
     * A single Gson instance serves every converter; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static Integer fromStatus(AnalyticsEvent.Status status) {
        return status == null ? null : status.getValue();
    }

    @TypeConverter
    public static AnalyticsEvent.Status toStatus(Integer value) {
        return AnalyticsEvent.Status.fromValue(value);
    }

    @TypeConverter
    public static String fromGeoData(AnalyticsEvent.GeoData data) {
        return data == null ? null : GSON.toJson(data);
    }

    @TypeConverter
    public static AnalyticsEvent.GeoData toGeoData(String json) {
        return json == null || json.isBlank() ? null : GSON.fromJson(json, AnalyticsEvent.GeoData.class);
    }

    @TypeConverter
    public static String fromWiFiData(List<GeoWiFiData> data) {
        return data == null ? null : GSON.toJson(data);
    }

    @TypeConverter
    public static List<GeoWiFiData> toWiFiData(String json) {
        // The anonymous TypeToken keeps the element type, so the JSON array comes back as
        // GeoWiFiData items rather than untyped maps.
        return json == null || json.isBlank() ? null : GSON.fromJson(json, new TypeToken<List<GeoWiFiData>>() {}.getType());
    }

    @TypeConverter
    public static String fromMobileData(List<GeoMobileCellData> data) {
        return data == null ? null : GSON.toJson(data);
    }

    @TypeConverter
    public static List<GeoMobileCellData> toMobileData(String json) {
        return json == null || json.isBlank() ? null : GSON.fromJson(json, new TypeToken<List<GeoMobileCellData>>() {}.getType());
    }
}
