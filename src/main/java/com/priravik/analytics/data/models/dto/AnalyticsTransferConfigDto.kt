package com.priravik.analytics.data.models.dto

/** The transfer settings as stored or served (ANALYTICS_TRANSFER_SETTINGS). */
data class AnalyticsTransferConfigDto(
    val jsonSchemeVersion: String?,
    val eventsForNextSession: List<String>?,
    val eventsForWhichLocationNeeded: List<String>?,
    val timeout: Timeout?,
) {
    data class Timeout(val connect: Long?, val read: Long?, val write: Long?)
}
