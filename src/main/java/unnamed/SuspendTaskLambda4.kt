/*
 * Small suspend steps for flows and coroutines: emitting city and update events, polling for
 * updates, loading settings and locale, bridging connectivity callbacks into a ProducerScope,
 * forwarding WebSocket state and routing a deep-link result to a view model. The functions share
 * no state with each other. State lives in the objects passed in, such as the poller's notified
 * flag, which carries over between calls.
 */
package unnamed

import android.net.ConnectivityManager
import com.priravik.domain.model.webview.OpenExternalUrlException
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import unnamed.LoginResponseDto as HelloPayload
import unnamed.ConnectivityMonitor as NetworkMonitor
import unnamed.WebViewModel as WebPageViewModel
import unnamed.WebViewRequest as WebPageArgs
import unnamed.ListUpdateEvent as UpdateEvent
import unnamed.LanguageStore as LocaleStore
import unnamed.CalculationResult as Resource

internal suspend fun emitValue(collector: FlowCollector<Any?>, value: Any?) {
    collector.emit(value)
}

/**
 * Loading and progress events go out only while the markers hold no items, so a rebuild over
 * existing markers emits just the UpdateEvent after buildCityItems returns.
 */
internal suspend fun emitCityState(controller: CityItemsController, collector: FlowCollector<Any?>) {
    val cityItems = controller.cityItems
    if (!cityItems.markers.hasItems()) {
        collector.emit(LoadingEvent(true))
        collector.emit(ProgressEvent(true))
    }
    cityItems.buildCityItems()
    collector.emit(UpdateEvent)
}

internal suspend fun pollUpdates(poller: UpdatePoller, collector: FlowCollector<Any?>) {
    // Each call waits one second first. If updates are present on every poll, calls alternate
    // between emitting and setting the flag and clearing it without emitting, which gives roughly
    // one event every two seconds. hasUpdates is not queried while the flag is set.
    delay(1000.milliseconds)
    // Emits only once per change; the flag is reset on the next poll
    if (!poller.notified && poller.source.hasUpdates()) {
        poller.notified = true
        collector.emit(UpdateEvent)
    } else {
        poller.notified = false
    }
}

internal suspend fun loadSettings(loader: SettingsLoader): Resource {
    val source = loader.settingsSource.value
    // The read runs on the source's own dispatcher. A null response leaves settings null, but the
    // locale step still runs before a Failure is returned.
    val response = withContext(source.dispatcher) { source.readSettings() }
    val settings = response?.let { mapSettings(it) }
    val localeStore = loader.localeStore.value
    localeStore.load()
    if (localeStore.locale == AppLocale.UNSET) {
        runCatching {
            loader.localeStore.value.setLocale(settings?.defaultLocale ?: loader.defaultLocale())
        }.exceptionOrNull()?.let {
            // Other errors from setting the locale are dropped, but cancellation is rethrown so
            // the coroutine still stops when cancelled.
            if (it is CancellationException) throw it
        }
    }
    return if (settings != null) Success(settings) else Failure(Exception("Empty settings"))
}

internal suspend fun sendHello(sender: HelloSender, payload: HelloPayload) {
    sender.sendHello(ViewUtils.toTimeValue(payload))
}

internal suspend fun registerNetwork(monitor: NetworkMonitor, scope: ProducerScope<Any?>) {
    val connectivityManager = monitor.context.getSystemService(ConnectivityManager::class.java)
    val callback = NetworkStateCallback(scope, monitor)
    // The current state is sent before registering, so collectors get a value even if no callback
    // ever fires.
    scope.trySend(monitor.currentState())
    runCatching {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }.exceptionOrNull()?.let {
        AppLog.logError(scope, it)
        scope.close(it)
        return
    }
    // Suspends until the channel is closed or the collector cancels, then unregisters the
    // callback.
    scope.awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
}

internal suspend fun scheduleFromPair(scheduler: TokenRefreshScheduler, pair: Pair<TokenInfo, Duration>) {
    scheduler.scheduleRefresh(pair.first, pair.second)
}

internal suspend fun invokeReconnect(
    action: ReconnectAction,
    connection: WebSocketConnection,
) {
    action(connection.connectionState.isConnected())
}

internal suspend fun publishError(
    connection: WebSocketConnection,
    error: Throwable,
) {
    connection.stateFlow.emit(ConnectionFailed(error))
}

internal suspend fun handleResult(viewModel: WebPageViewModel, args: WebPageArgs) {
    when (val result = viewModel.linkHandler.handleDeepLink(args.url)) {
        is Failure -> {
            result.error.let {
                if (it is OpenExternalUrlException) {
                    viewModel.urlState.setValue(it.url)
                }
            }

            viewModel.closeState.setValue("")
        }

        ResourceLoading -> {
            Unit
        }

        is Success -> {
            viewModel.loadingState.setValue(result.data as WebPageArgs)
        }
    }
}

/**
 * The signed-in step HelloSender hands LoginHandlerImpl.performLogin, in the callers'
 * (receiver, continuation, kind) form: kind 3 runs [sendHello]. The other steps of this file that no
 * caller reaches have no caller yet.
 */
class SuspendTaskLambda4(
    private val sender: HelloSender,
    continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (HelloPayload) -> Unit {
    override suspend fun invoke(payload: HelloPayload) = sendHello(sender, payload)
}

// what the steps above read, written from their lines where the tree held nothing.
/** emitCityState's city markers and the build that fills them. */
class CityItemsController(val cityItems: CityItems)

class CityItems(val markers: MutableList<Any?>, private val build: suspend () -> Unit) {
    suspend fun buildCityItems() = build()
}

private fun MutableList<Any?>.hasItems() = isNotEmpty()

class LoadingEvent(val loading: Boolean)

class ProgressEvent(val visible: Boolean)

/** The list's update, as emitCityState and pollUpdates emit it. */
object ListUpdateEvent

/** pollUpdates' state: whether the last poll emitted, and the source it asks. */
class UpdatePoller(val source: UpdateSource) {
    var notified = false
}

fun interface UpdateSource {
    suspend fun hasUpdates(): Boolean
}

/** loadSettings' sources: the server's settings and the app's language setting. */
class SettingsLoader(val settingsSource: Lazy<ServerSettingsSource>, val localeStore: Lazy<LocaleStore>) {
    /** The device's language, as the language screen lists it. */
    fun defaultLocale(): AppLocale = java.util.Locale.getDefault().let { AppLocale(it.getDisplayName(it), it.toLanguageTag(), it.language, it.country) }
}

private val ServerSettingsSource.dispatcher get() = kotlinx.coroutines.Dispatchers.IO

private suspend fun ServerSettingsSource.readSettings() = load()

private fun mapSettings(settings: Settings) = settings

/** loadSettings' language store: the app's language setting (AccountRepository) as a locale. */
class LanguageStore(private val settings: AccountRepository) {
    fun load() = settings.ensureLoaded()

    /** The saved language as a locale; UNSET while none is saved. */
    val locale: AppLocale
        get() = settings.selectedLanguage ?: settings.getLocale()?.let { tag -> java.util.Locale.forLanguageTag(tag).let { AppLocale(it.getDisplayName(it), tag, it.language, it.country) } } ?: AppLocale.UNSET

    fun setLocale(locale: AppLocale) = settings.applyLanguage(locale)
}

/** scheduleFromPair's scheduler: refreshes [token] after [delay]. */
fun interface TokenRefreshScheduler {
    suspend fun scheduleRefresh(token: TokenInfo, delay: Duration)
}

class TokenInfo(val token: String)

private val WebSocketConnection.connectionState get() = stateFlow

private fun kotlinx.coroutines.flow.StateFlow<ConnectionState>.isConnected() = value == Connected

/** invokeReconnect's step: a dropped connection is connected again (ReconnectAction's loop). */
private suspend operator fun ReconnectAction.invoke(connected: Boolean) {
    if (!connected) invoke(kotlinx.coroutines.CoroutineScope(kotlin.coroutines.coroutineContext))
}
