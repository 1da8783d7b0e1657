package unnamed

/**
 * The confirm-driver screen's analytics (ActivityInjector case 15 fills it: tracker = the app's
 * AnalyticsTracker, uidProvider, trackOnStart = true). The screen sets orderId from its intent and
 * sends the "wGoOut" event once, on its first start.
 */
class ConfirmDriverAnalytics {
    @JvmField var tracker: AnalyticsTracker? = null
    @JvmField var uidProvider: UidProvider? = null
    @JvmField var trackOnStart: Boolean = false
    @JvmField var orderId: String? = null
}
