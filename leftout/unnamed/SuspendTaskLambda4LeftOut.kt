/*
 * SuspendTaskLambda4's step bodies that no file reaches (the class is built only as kind 3, the
 * signed-in step sendHello, by HelloSender) and whose names exist nowhere in the tree (lead's
 * DECISION 2): city items (CityItemsController, LoadingEvent, ProgressEvent), update polling
 * (UpdatePoller), settings and locale (SettingsLoader, Resource), network callbacks (NetworkMonitor,
 * NetworkStateCallback), token refresh (TokenRefreshScheduler, TokenInfo), WebSocket state
 * (ReconnectAction; WebSocketConnection is built by nothing). Moved here verbatim; left out of the build (see the README's
 * list of pending files). registerNetwork (the connectivity callback) and publishError (the socket's failure state) are back in SuspendTaskLambda4
 * since s17/loginmisc, handleResult (the web page's app link) since s17/weblink.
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

internal suspend fun scheduleFromPair(scheduler: TokenRefreshScheduler, pair: Pair<TokenInfo, Duration>) {
    scheduler.scheduleRefresh(pair.first, pair.second)
}

internal suspend fun invokeReconnect(
    action: ReconnectAction,
    connection: WebSocketConnection,
) {
    action(connection.connectionState.isConnected())
}
