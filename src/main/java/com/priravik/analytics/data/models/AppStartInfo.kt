package com.priravik.analytics.data.models

/** The app's start facts the analytics module reports. */
data class AppStartInfo(
    val integration: String,
    val version: String,
    val nativeClientVersion: String,
    val language: String,
    val firstInstallTime: Long,
    val integrationVersionCode: Int,
    val deeplinkPayload: String,
)
