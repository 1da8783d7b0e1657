package unnamed

import android.content.Context

/**
 * The call screens' analytics (VoIpCallActivity, VoIpAudioRouteFragment): the tracker the SIP call
 * events go to, and the context the screen reads the network type from.
 */
class CallAnalytics(@JvmField val context: Context, @JvmField val tracker: AnalyticsTracker)
