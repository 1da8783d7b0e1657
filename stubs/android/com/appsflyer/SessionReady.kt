/*
 * Stands in for the session-ready registration of AppsFlyer SDK versions after the served af-android-sdk 6.13.0, whose
 * AppsFlyerLib has no registerSessionReadyListener (javap; no later version is served). 6.13.0 reports no session-ready
 * event, so a registered listener is never called.
 */
package com.appsflyer

/** What the SDK tells when its session is ready. */
interface SessionReadyListener {
    fun onSessionReady()
}

fun AppsFlyerLib.registerSessionReadyListener(listener: SessionReadyListener) {}
