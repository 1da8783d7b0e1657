package unnamed

/** Writes each event to the log (SP id 22). */
class DebugTracker : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) {
        AppLog.debug(this, "Analytics", "${event.name} ${event.params.orEmpty()}")
    }

    override suspend fun resolve(request: BaseRequest): String = ""
}
