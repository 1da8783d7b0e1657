package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflating list items, building toString texts, blending colour channels, tracking plain events. */
object LayoutInflaterUtils {
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)

    @JvmStatic fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** The value a fraction [t] of the way from [from] to [to], offset by [base]: (to - from) * t + base. */
    @JvmStatic fun interpolate(to: Float, from: Float, t: Float, base: Float): Float = (to - from) * t + base

    /** Tracks the event [name] with [params]; [flags] is the callers' defaults mask. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, params: Map<String, Any?>? = null, flags: Int = 6, tracker: AnalyticsTracker) =
        tracker.track(AnalyticsEvent(name, params))

    /** logEvent under the name the profile's upload states call it by (EventTracking). */
    @JvmStatic
    fun track(name: String, params: Map<String, Any?>?, flags: Int, tracker: AnalyticsTracker) =
        logEvent(name, params, flags, tracker)

    /** logEvent under the name the joint-trip search's time picker calls it by (SortCallback 5). */
    @JvmStatic
    fun log(name: String, params: Map<String, Any?>?, flags: Int, tracker: AnalyticsTracker) = logEvent(name, params, flags, tracker)

    /** The same event under the argument names the CPF screen gives (OneTimeEvents). */
    @JvmName("logEventTo")
    fun logEvent(eventId: String, analytics: AnalyticsTracker) = logEvent(eventId, null, 6, analytics)

    /** Whether the start-up config turns trip tracking on; no config yet counts as off. */
    @JvmStatic
    fun isTrackingEnabled(config: StartupConfig?): Boolean = config?.trackingEnabled == true
}
