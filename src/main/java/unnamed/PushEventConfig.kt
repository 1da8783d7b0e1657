package unnamed

/**
 * Reports what became of a push (PushMessageAnalytics: delivery status, pressed button) as a JSON
 * body of its fields; the path is relative to the resolved host. The first commit names no path.
 */
object PushEventConfig {
    const val PATH = "api/v1/push/event"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}
