package unnamed

import android.content.Context

/**
 * The call screens' analytics (VoIpCallActivity, VoIpAudioRouteFragment): the tracker the SIP call
 * events go to, and the context the screen reads the network type from.
 */
class CallAnalytics(@JvmField val context: Context, @JvmField val tracker: AnalyticsTracker) {
    /** The rider picked where the call's audio plays (bluetooth, speaker or phone) in the audio route sheet. */
    fun trackAudioRoute(route: String) = tracker.logEvent("bSipAudioRoute", mapOf("route" to route))

    /** The rider tapped a call control (speaker, audio_route) on the call screen (CallControlClickListener). */
    fun trackButton(button: String) = tracker.logEvent("bSipButton", mapOf("button" to button))
}
