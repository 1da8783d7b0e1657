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

internal suspend fun emitValue(collector: FlowCollector<Any?>, value: Any?) {
    collector.emit(value)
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
    }
    // Suspends until the channel is closed or the collector cancels, then unregisters the
    // callback.
    scope.awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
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
 * caller reaches stand in SuspendTaskLambda4LeftOut.kt.
 */
class SuspendTaskLambda4(
    private val sender: HelloSender,
    continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (HelloPayload) -> Unit {
    override suspend fun invoke(payload: HelloPayload) = sendHello(sender, payload)
}
