/*
 * Routes analytics calls onto a background scope. Session params and ordinary events go to the
 * event repository, while the start-session event starts the session store's initialization
 * instead, with at most one such job active at a time. reportBadInit merges diagnostics from the
 * saved config and the initialization state into the caller's params, then logs them as an event
 * and saves them to the pipeline. All work runs on one IO scope, where the supervisor job and the
 * empty exception handler keep one failing launch from cancelling the others.
 */
package unnamed

import unnamed.AnalyticsPipeline
import unnamed.AnalyticsEventRepository
import android.content.Context

import com.priravik.analytics.data.entity.SystemEvent
import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import com.priravik.analytics.data.models.exception.InitAnalyticsException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class AnalyticsTracker3(
    val context: Context,
    val configProvider: PriravikAnalyticsConfigLoader,
    val stringResolver: StringResolver,
    val configStore: AnalyticsConfigStore,
    val initializer: SessionStore2,
    val sender: AnalyticsEventRepository,
    val storage: AnalyticsPipeline
) {
    /**
     * Holds the running initialization job, so a second start-session event arriving while it is
     * active launches nothing.
     */
    var sessionJob: Job? = null
    val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.IO +
                CoroutineExceptionHandler { _, _ -> }
    )

    fun addSessionParam(param: SessionParam) {
        AppLog.tag("AppAnalytics")
        AppLog.d("Add session param: ${param}")
        // Returns at once, and the param reaches the repository later on the IO scope, so its
        // order against other launched calls is not fixed.
        scope.launch { sender.addSessionParam(param) }
    }

    fun logEvent(eventName: String, params: Map<String, Any>) {
        scope.launch { sendEvent(eventName, params) }
    }

    suspend fun sendEvent(eventName: String, params: Map<String, Any>) {
        when (eventName) {
            SystemEvent.StartSession.name -> {
                val lastJob = sessionJob
                // Start the session only once, while initialization has not run yet
                if ((lastJob == null || !lastJob.isActive) &&
                    initializer.state.asStateFlow().value == InitializationState.Unknown
                ) {
                    // A finished or cancelled job allows a new launch only while the state is
                    // still Unknown, so once initialization moves the state on, no new session
                    // starts.
                    sessionJob = scope.launch {
                        initializer.initialize(params)
                    }
                }
            }

            else -> sender.send(eventName, params)
        }
        // Logging runs after dispatch for every event, start-session included, even when no job
        // was launched.
        AppLog.tag("AppAnalytics")
        AppLog.d(
            "Log event: " + eventName
                    + " [" + params.map { "${it.key}:${it.value}" }
                .joinToString(" | ") + "]"
        )
    }

    fun reportBadInit(params: Map<String, Any>, error: Throwable?) {
        val savedConfig = configStore.config.asStateFlow().value

        val initState = initializer.state.asStateFlow().value
        var userPseudoId = initializer.userPseudoId
        if (userPseudoId == null) userPseudoId = ""

        val time = System.currentTimeMillis()
        // A non-Failed state gives -1 and an empty url. A Failed state with a blank httpUrl falls
        // back to the InitAnalyticsException's url, or to an empty string for any other exception.
        val httpCode = if (initState is InitializationState.Failed) initState.httpCode else -1
        val url = if (initState is InitializationState.Failed) {
            initState.httpUrl.ifBlank {
                (initState.exception as? InitAnalyticsException)?.url ?: ""
            }
        } else {
            ""
        }
        val exception = if (initState is InitializationState.Failed) {
            val failure = initState.exception
            // Unwraps InitAnalyticsException to its inner throwable, so the reported class name is
            // that of the underlying cause.
            if (failure is InitAnalyticsException) failure.t else failure
        } else null

        // The "exception" entry joins both class names, and a null one prints as "null", e.g.
        // "null, java.io.IOException".
        val values = mapOf(
            "code" to httpCode.toString(),
            "url" to url,
            "user_pseudo_id" to userPseudoId,
            "time" to time.toString(),
            "config" to if (savedConfig != null) "1" else "0",
            "exception" to listOf(error?.javaClass?.name, exception?.javaClass?.name).joinToString(", ")
        )

        // On clashing keys the diagnostic values replace the caller's, since the right-hand map
        // wins in +.
        val finalParams = params + values
        logEvent("badInitAnalytics", finalParams)
        // The same merged params are both sent as the badInitAnalytics event and saved to the
        // pipeline, in two independent launches.
        scope.launch { storage.save(finalParams) }
    }
}
