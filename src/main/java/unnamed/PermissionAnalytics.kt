package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class PermissionAnalytics(val tracker: AnalyticsTracker) {
    /** The profile form came up; type tells which one ("required": the fields an order needs). */
    fun trackShown(type: String) = tracker.track(AnalyticsEvent(4, "pProfile", mapOf("type" to type)))
}
