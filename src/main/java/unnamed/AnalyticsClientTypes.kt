package unnamed

import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/*
 * The analytics client that MultiCaseContinuation 14 configures and AddressSearchCoroutine 9 starts,
 * written plain from their lines (nothing in the tree held it; nothing builds either block yet).
 */

/**
 * The analytics client: its config's load (host source, config), where the hosts go, the config's apply, the
 * session, the event queue, and who hears how a start ended.
 */
interface AnalyticsClient {
    fun configure(config: AnalyticsConfig, enabled: Boolean)
    val configRepository: ConfigRepositoryImpl
    val hostHolder: AnalyticsHostHolder
    val configApplier: AnalyticsConfigApplier
    val session: AnalyticsSession
    val eventQueue: AnalyticsEventQueue
    fun notifyInitResult(params: Map<*, *>?, error: Throwable?)
    fun onCrash(thread: Thread, error: Throwable)
}

/** MultiCaseContinuation 14's analytics config: the app's facts and its environment. */
data class AnalyticsConfig(val appInfo: AppInfoProvider, val environment: AppEnvironment)

object AnalyticsConfigs {
    fun build(appInfo: AppInfoProvider, environment: AppEnvironment) = AnalyticsConfig(appInfo, environment)
}

/** AddressSearchCoroutine 9: the config's source (its settings' host source) and its load. */
interface ConfigRepositoryImpl {
    val settings: AnalyticsSettings
    fun loadConfig(continuation: Continuation<Any?>): Any?
}

interface AnalyticsSettings {
    val hostSource: MutableStateFlow<*>
}

/** Where the started client reads its hosts from. */
interface AnalyticsHostHolder {
    var provider: StateFlow<*>?
}

/** Applies a loaded config; answers whether it took. */
fun interface AnalyticsConfigApplier {
    fun apply(config: PriravikAnalyticsConfig, continuation: Continuation<Any?>): Any?
}

/** The analytics session: its start (whether it started) and who it is for. */
interface AnalyticsSession {
    fun start(continuation: Continuation<Any?>): Any?
    var currentUser: Any?
    var currentDevice: Any?
    var currentSession: Any?
}

/** The events queued before the start, sent by flush. */
fun interface AnalyticsEventQueue {
    fun flush(continuation: Continuation<Any?>): Any?
}

/** AddressSearchCoroutine 9's crash handler: the client hears of the crash, then the handler it replaced. */
class AnalyticsCrashHandler(
    private val client: AnalyticsClient,
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        client.onCrash(thread, error)
        previous?.uncaughtException(thread, error)
    }
}
