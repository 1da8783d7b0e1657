package unnamed

import android.content.Context

/**
 * Stand-in for the install-metrics SDK upload (SP id 23): the SDK's service can't be had here, so
 * each event is written to the log.
 */
class MetricsTracker(
    private val context: Context,
    private val debugSettings: Any?,
    private val deviceInfo: Any?,
    private val cityRepository: Any?,
    private val accountRepository: Any?
) : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) {
        AppLog.debug(this, "MetricsTracker", "${event.name} ${event.params.orEmpty()}")
    }

    override suspend fun resolve(request: BaseRequest): String = ""
}
