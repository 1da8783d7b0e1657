package unnamed

/**
 * Analytics of the tariff screens (TariffsPanel, the order panel's tariff list): events go to
 * [tracker] with the uid of the trip [tripId] names (UidProvider).
 */
class TariffsAnalytics(@JvmField val tracker: AnalyticsTracker, private val uids: UidProvider) {
    var tripId: Long? = null

    fun uid(): String = uids.getUid(tripId)

    // Event named after the call (inferred).
    fun trackTariffDescriptionOpened() = tracker.track(AnalyticsEvent(4, "tariffDescriptionOpened", mapOf("uid" to uid())))

    // The order panel's name for it (OrderPanelObserver 1).
    fun trackDescriptionOpened() = trackTariffDescriptionOpened()
}
