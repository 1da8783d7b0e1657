package unnamed

/** Hands an event to [tracker] only when every filter accepts it. */
class FilteredTracker(private val tracker: AnalyticsTracker, private val filters: List<EventFilter>) : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) {
        if (filters.all { it.accept(event) }) tracker.track(event)
    }

    override suspend fun resolve(request: BaseRequest): String = tracker.resolve(request)
}
