package com.priravik.analytics.data.models

import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto

/** How analytics events travel: the JSON scheme version, events held for the next session, events that carry the location, and timeouts. */
data class AnalyticsTransferConfig(
    val jsonSchemeVersion: String?,
    val eventsForNextSession: List<String>?,
    val timeout: Timeout?,
    val eventsForWhichLocationNeeded: List<String>? = null,
) {
    /** Connect, read and write timeouts of the analytics HTTP client, in milliseconds. */
    data class Timeout(val connectMillis: Long, val readMillis: Long, val writeMillis: Long)

    companion object {
        /** The config of a stored or served DTO; null for none. */
        fun fromDto(dto: AnalyticsTransferConfigDto?): AnalyticsTransferConfig? = dto?.let {
            AnalyticsTransferConfig(
                it.jsonSchemeVersion,
                it.eventsForNextSession,
                it.timeout?.let { t -> Timeout(t.connect ?: 0L, t.read ?: 0L, t.write ?: 0L) },
                it.eventsForWhichLocationNeeded,
            )
        }
    }
}
