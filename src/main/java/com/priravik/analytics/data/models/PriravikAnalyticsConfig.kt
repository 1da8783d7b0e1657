package com.priravik.analytics.data.models

/** What the analytics module runs with (built by PriravikAnalyticsConfigLoader, kept in AnalyticsConfigStore). */
data class PriravikAnalyticsConfig(
    val appName: String,
    val udid: String?,
    val appStartInfo: AppStartInfo?,
    val analyticsTransferConfig: AnalyticsTransferConfig?,
    val cryptoPayloadData: CryptoPayloadData?,
)
