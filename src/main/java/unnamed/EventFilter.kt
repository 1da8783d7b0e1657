package unnamed

/** Decides whether a tracker gets an event. */
fun interface EventFilter {
    fun accept(event: AnalyticsEvent): Boolean
}
