package unnamed

/** Keeps the listed event names away from its tracker. */
class EventListFilter(private val blocked: List<String>) : EventFilter {
    override fun accept(event: AnalyticsEvent): Boolean = event.name !in blocked
}
