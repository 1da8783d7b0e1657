package unnamed

/**
 * Analytics of the joint-trips tip (order panel and service screen): the tip shown, the tip's panel
 * opened; each event named after its call (inferred), with the active order's uid.
 */
class TipJointTripsAnalytics(@JvmField val tracker: AnalyticsTracker, @JvmField val uidProvider: BindingProvider) {

    private fun track(name: String) = tracker.track(AnalyticsEvent(4, name, mapOf("uid" to uidProvider.getGuid())))

    fun logShown() = track("tipJointTripsShown")

    // The service screen's name for logShown (ObserverDispatcher 19).
    fun send() = logShown()

    fun trackPanelOpened() = track("tipJointTripsOpened")
}
