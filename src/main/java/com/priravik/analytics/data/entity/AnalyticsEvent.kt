/*
 * Defines the Room row for one analytics event: who sent it, where and when, its name and JSON
 * params, Wi-Fi and cell readings, and a Status stored as an integer. AnalyticsConverters turns
 * Status, GeoData and the reading lists into column values. AnalyticsEventDao selects and updates
 * rows by that Status. The id stays 0 until Room assigns one on insert, and offset is the only
 * field that can change afterwards.
 */
package com.priravik.analytics.data.entity

import android.location.Location
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.priravik.analytics.data.entity.data.GeoMobileCellData
import com.priravik.analytics.data.entity.data.GeoWiFiData

/** One stored analytics event (table "events"), sent in batches once its session is known. */
@Entity(tableName = "events")
data class AnalyticsEvent(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "timestamp")
    val createdAt: Long?,
    val sessionId: String?,
    val pseudoSessionId: String?,
    val idLogin: Int?,
    val idBase: Int?,
    val locale: String?,
    var offset: Int?,
    val name: String?,
    @ColumnInfo(name = "jsonParams")
    val params: String?,
    val geoData: GeoData?,
    @ColumnInfo(name = "geoWifi")
    val wiFiData: List<GeoWiFiData>?,
    @ColumnInfo(name = "geoMobileCell")
    val mobileData: List<GeoMobileCellData>?,
    val status: Status?,
    val screenName: String?,
) {
    /** Where an event stands; stored as [value]. */
    sealed class Status(val value: Int) {
        /**
         * Stored rows hold these integers 0 to 3, so renumbering an object changes how existing
         * rows read back.
         */
        object NoSessionId : Status(0)
        object ReadyForSend : Status(1)
        object Sended : Status(2)
        object Ignored : Status(3)

        companion object {
            /**
             * Returns the status whose value equals the argument; null or an unmatched number such
             * as 7 gives null.
             */
            @JvmStatic
            fun fromValue(value: Int?): Status? =
                listOf(NoSessionId, ReadyForSend, Sended, Ignored).firstOrNull { it.value == value }
        }
    }

    /** The device position at the event. */
    data class GeoData(val latitude: Double, val longitude: Double, val accuracy: Float, val time: Long) {
        companion object {
            /**
             * A null Location gives null rather than a zeroed position.
             */
            @JvmStatic
            fun fromLocation(location: Location?): GeoData? =
                location?.let { GeoData(it.latitude, it.longitude, it.accuracy, it.time) }
        }
    }
}
