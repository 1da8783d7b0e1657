package unnamed

/** Lets every named event through. */
class DefaultEventFilter : EventFilter {
    override fun accept(event: AnalyticsEvent): Boolean = event.name.isNotBlank()
}
