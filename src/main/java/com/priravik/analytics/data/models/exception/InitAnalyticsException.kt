package com.priravik.analytics.data.models.exception

/** The session start call failed at [url] with [t]. */
class InitAnalyticsException(val url: String, val t: Throwable) : Exception(t)
