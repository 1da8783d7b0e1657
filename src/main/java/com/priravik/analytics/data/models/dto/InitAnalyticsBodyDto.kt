package com.priravik.analytics.data.models.dto

/** The body of the session start call. */
data class InitAnalyticsBodyDto(val metaInfo: MetaInfoDto?, val appStartInfo: AppStartInfoDto?)
