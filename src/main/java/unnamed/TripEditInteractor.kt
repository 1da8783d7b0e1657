package unnamed

/**
 * EditTripActivity's analytics (ActivityInjector case 21 builds it from the app's AnalyticsTracker
 * and the UidProvider); the screen sets tripId before its open event.
 */
class TripEditInteractor(@JvmField val client: AnalyticsTracker, @JvmField val uidProvider: UidProvider) {
    @JvmField var tripId: Long? = null

    /** Cleared when the action button has nothing to show (EditTripCallback 8); read by nothing else in the tree. */
    @JvmField var guard: Boolean = false

    // the names the time button's event reads them under (EditTripCoroutine2 0).
    val tracker: AnalyticsTracker get() = client
    val uidSource: UidProvider get() = uidProvider
    val orderId: Long? get() = tripId

    // EditTripAnalytics: the last from and to addresses a pick was reported for (a repeat is not reported again).
    @JvmField var config: Address? = null
    @JvmField var lazyValue: Address? = null

    /** EditTripItemsLoader: a route point's button (bWhence, bWhere, bAddAddress), as AddressEditHolder reports it for this screen. */
    fun trackButtonClick(index: Int, items: List<Any?>) = AddressEditHolder(client, uidProvider).also { it.service = tripId }.trackButtonClick(index, items)

    /** EditTripEventListener: the first character typed for a point (cPointMain), as OrderTracker.onScreenChanged for the order screen (inferred). */
    var lastQuery: String = ""

    fun trackQuery(query: String?) {
        if (lastQuery.isEmpty() && query?.length == 1) {
            client.track(AnalyticsEvent(4, "cPointMain", mapOf("screen" to "EditTripActivity", "uid" to uidProvider.getUid(tripId))))
        }
        lastQuery = query.orEmpty()
    }
}
