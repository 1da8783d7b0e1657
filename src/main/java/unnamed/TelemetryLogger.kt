package unnamed

import android.content.Context

/** The VoIP account-change logger of SP id 216: VoIpInteractor logs its SIP account events through [analytics]. */
class TelemetryLogger(@JvmField val analytics: AnalyticsTracker, val context: Context) {
    /** The same tracker, as the call status agent (VoIpConnection) reads it. */
    val tracker: AnalyticsTracker get() = analytics
}
