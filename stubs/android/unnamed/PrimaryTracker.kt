package unnamed

import android.content.Context

/**
 * Stand-in for the analytics SDK upload (SP id 21): the SDK's service can't be had here, so each
 * event is written to the log under the app's id.
 */
class PrimaryTracker(
    private val context: Context,
    private val environment: Any?,
    private val deviceInfo: Any?,
    private val debugSettings: Any?
) : AnalyticsTracker {
    override fun track(event: AnalyticsEvent) {
        AppLog.debug(this, "PrimaryTracker", "${context.packageName}: ${event.name} ${event.params.orEmpty()}")
    }

    override suspend fun resolve(request: BaseRequest): String = ""
}
