package com.priravik.analytics.data.models.dto

/** The app's start facts as sent with the session start, with the backend mirror the app uses. */
data class AppStartInfoDto(
    val integration: String,
    val version: String,
    val nativeClientVersion: String,
    val language: String,
    val firstInstallTime: Long,
    val integrationVersionCode: Int,
    val deeplinkPayload: String,
    val mirror: String? = null,
)
