package unnamed

/**
 * Analytics of the sign-in screens: the tracker, whether the phone screen's opening is still to be
 * reported, the country last chosen, the last event sent, and whether the screen that held it is gone.
 */
class LoginAnalytics(val tracker: AnalyticsTracker) {
    @Volatile var isReleased = false
    @Volatile var lastEvent: AnalyticsEvent? = null
    var screenOpenPending = true
    var selectedCountry: CountryInfo? = null
}
