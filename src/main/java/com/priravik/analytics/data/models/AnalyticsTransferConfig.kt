package com.priravik.analytics.data.models

/** How analytics events travel: the JSON scheme version, events held for the next session, and timeouts. */
data class AnalyticsTransferConfig(
    val jsonSchemeVersion: String?,
    val eventsForNextSession: List<String>?,
    val timeout: Timeout?,
) {
    /** Connect, read and write timeouts of the analytics HTTP client, in milliseconds. */
    data class Timeout(val connectMillis: Long, val readMillis: Long, val writeMillis: Long)
}
