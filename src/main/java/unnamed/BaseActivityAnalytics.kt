package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class BaseActivityAnalytics(val tracker: AnalyticsTracker) {
    /** The same tracker under the name the preferences rows read (PreferencesRowClickListener). */
    val analytics: AnalyticsTracker get() = tracker
}
