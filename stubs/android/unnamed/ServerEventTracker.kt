package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Stand-in for the analytics server upload (SP id 35): the upload service can't be had here, so
 * each event is written to the log.
 */
class ServerEventTracker(
    private val deviceInfo: Any?,
    private val debugSettings: Any?,
    private val locationService: Any?,
    private val cityRepository: Any?,
    private val trackingSettings: Any?,
    private val accountRepository: Any?,
    private val scope: CoroutineScope
) : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) {
        AppLog.debug(this, "ServerEventTracker", "${event.name} ${event.params.orEmpty()}")
    }

    override suspend fun resolve(request: BaseRequest): String = ""
}
