package unnamed

/** Takes the app's analytics events. */
interface AnalyticsTracker {
    fun track(event: AnalyticsEvent)

    suspend fun resolve(request: BaseRequest): String

    companion object {
        /** A menu badge as event parameters: a count badge gives its count, any other badge none. */
        @JvmStatic
        fun paramsOf(badge: BadgeState): Map<String, Any?> =
            if (badge is CountState) mapOf("count" to badge.count) else emptyMap()

        /** An event with its parameters and flags to [tracker] (TaskFunction 12/20: LayoutInflaterUtils.logEvent). */
        @JvmStatic
        fun trackEvent(name: String, params: Map<String, Any?>?, flags: Int, tracker: AnalyticsTracker) =
            LayoutInflaterUtils.logEvent(name, params, flags, tracker)
    }
}

/** An event with its name alone, as the VoIP and joint-trip screens track a click or an opening. */
fun AnalyticsTracker.trackEvent(name: String) = track(AnalyticsEvent(name))
