/*
 * Fans each event out to every tracker in the set, and asks the trackers in turn to resolve a
 * request, stopping at the first non-empty answer.
 */
package unnamed

class CompositeAnalytics(private val trackers: Set<AnalyticsTracker>) : EventTracker {
    override fun track(event: AnalyticsEvent) {
        val iterator = trackers.iterator()
        var next: AnalyticsTracker
        while (iterator.hasNext()) {
            next = iterator.next()
            next.track(event)
        }
    }

    override suspend fun resolve(request: BaseRequest): String {
        val iterator = trackers.iterator()
        var next: AnalyticsTracker
        var result: String
        while (iterator.hasNext()) {
            next = iterator.next()
            result = next.resolve(request)
            // the first non-empty answer wins
            if (result.length > 0) return result
        }
        // Reached when the set is empty or every tracker returned an empty string.
        return ""
    }
}
