package com.priravik.analytics.data.models

/** A value stamped on every analytics event of the session; one of each kind is kept. */
sealed class SessionParam {
    data class IdLogin(val value: Int) : SessionParam()
    data class IdBase(val value: Int) : SessionParam()
    data class Locale(val value: String) : SessionParam()
    data class Location(val value: android.location.Location?) : SessionParam()
    data class ScreenName(val value: String) : SessionParam()
}
