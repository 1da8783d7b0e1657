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

    /** A sign-in step's answer (BackgroundWorkCoroutine 1) reads these screens' analytics under this name and settles the last event (inferred). */
    val analytics get() = this
    fun persistSettings() { lastEvent = null }

    /** The failed twin of PhoneAuthViewModel2's "sCodeSend": the request failed, or the server answered -1/-3 (status, text, id). */
    fun send(country: String, phone: String, promocode: String, method: String, status: String?, text: String?, id: String?) {
        tracker.track(AnalyticsEvent("sCodeSendFailed", mapOf(
            "country" to country,
            "phone" to phone,
            "promocode" to promocode,
            "method" to method,
            "status" to (status ?: ""),
            "text" to (text ?: ""),
            "id" to (id ?: "")
        ), true))
    }
}
