package com.priravik.analytics.data.entity

/** Event names the tracker handles itself instead of sending. */
enum class SystemEvent {
    StartSession,
}
