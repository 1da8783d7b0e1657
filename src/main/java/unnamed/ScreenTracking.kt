package unnamed

import androidx.fragment.app.Fragment

/** Records that the screen named name was shown (a "p..." screen event, as the screens send them). */
fun Fragment.trackScreen(name: String, analytics: AnalyticsTracker) {
    analytics.track(AnalyticsEvent(4, name, null))
}
