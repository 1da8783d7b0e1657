package unnamed

/** Push handler slot 11 of PushMessageProcessor; no first-commit class found (SP id 276). */
class NotificationCounter(
    private val notificationDataSource: LocationSource,
) {
    // how often a thing was shown, by key (SideEffectSuspendLambda 14 shows the wait-offer panel once
    // per trip); kept while the app runs (inferred).
    private val counts = java.util.concurrent.ConcurrentHashMap<String, Int>()

    fun count(key: String): Int = counts[key] ?: 0

    fun increment(key: String) {
        counts.merge(key, 1, Int::plus)
    }
}
