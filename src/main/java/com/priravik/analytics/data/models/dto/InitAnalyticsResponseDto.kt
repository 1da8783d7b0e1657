package com.priravik.analytics.data.models.dto

/** The session start call's answer. */
data class InitAnalyticsResponseDto(val sessionId: String?)
