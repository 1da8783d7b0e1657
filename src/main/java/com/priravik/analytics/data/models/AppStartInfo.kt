/*
 * Holds the app's start facts and maps them field by field to the DTO sent with the session start.
 */
package com.priravik.analytics.data.models

import com.priravik.analytics.data.models.dto.AppStartInfoDto

/** The app's start facts the analytics module reports. */
data class AppStartInfo(
    val integration: String,
    val version: String,
    val nativeClientVersion: String,
    val language: String,
    val firstInstallTime: Long,
    val integrationVersionCode: Int,
    val deeplinkPayload: String,
) {
    /**
     * Leaves mirror at its default null, since this model has no such field.
     */
    fun toDto(): AppStartInfoDto = AppStartInfoDto(
        integration, version, nativeClientVersion, language, firstInstallTime, integrationVersionCode, deeplinkPayload,
    )
}
