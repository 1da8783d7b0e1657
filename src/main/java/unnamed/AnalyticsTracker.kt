package unnamed

/** Takes the app's analytics events. */
interface AnalyticsTracker {
    fun track(event: AnalyticsEvent)

    suspend fun resolve(request: BaseRequest): String
}
