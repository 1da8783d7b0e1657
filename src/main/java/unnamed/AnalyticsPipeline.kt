package unnamed

/**
 * The analytics event store (SP id 49) over the uploader, config holder, session store and event
 * repository: save() keeps a diagnostic event in the event repository for a later upload. It is the
 * HTTP client's event listener too (DispatchLambda 5), hearing none of the calls' events.
 */
class AnalyticsPipeline(
    val uploader: Any?,
    val configHolder: Any?,
    val sessionStore: Any?,
    val events: Any?,
) : okhttp3.EventListener() {
    suspend fun save(params: Map<String, Any>) {
        (events as AnalyticsEventRepository).trackEvent(EVENT_NAME, params.mapValues { it.value.toString() })
    }

    companion object {
        const val EVENT_NAME = "badInitAnalytics"
    }
}
