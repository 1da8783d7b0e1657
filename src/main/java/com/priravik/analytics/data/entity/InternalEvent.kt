package com.priravik.analytics.data.entity

/** Events the analytics module raises itself. */
sealed class InternalEvent {
    /** The session start event, stored with its params once the session is up. */
    data class InitAnalytics(val name: String, val params: Map<String, String>) : InternalEvent()
}
