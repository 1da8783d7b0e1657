/*
 * Manages one OkHttp WebSocket: it opens it from a ConnectionConfig, closes it, sends encoded
 * messages over it and reopens it when connectivity changes. connect saves the config and
 * DataSource that reconnectLoop later reuses. The loop runs on every ConnectivityMonitor emission
 * and once at start, and does nothing until connect has stored a config. State is published
 * through stateFlow, and send failures through errorChannel.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlin.random.Random
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class WebSocketConnection(
	private val url: String,
	val scope: CoroutineScope,
	private val client: OkHttpClient,
	private val dispatcher: ConnectivityMonitor,
	val messageEncoder: EncoderHolder,
	private val messageListener: EventListenerType,
	val logger: SocketLogger,
) : ConnectionHandler {
	/**
	 * A scope of its own, built from a fresh job plus AppSchedulers.io and separate from the scope
	 * passed in; the init work, the disconnect and the encode-error reports are launched on it.
	 */
	private val coroutineScope: CoroutineScope =
		BundleUtils.createJob().let { CoroutineScope(it + AppSchedulers.io) }
	val outgoingChannel: MutableSharedFlow<Any> = MutableSharedFlow()
	val outgoingFlow: SharedFlow<Any> =
		outgoingChannel.asSharedFlow()
	val stateFlow: MutableStateFlow<ConnectionState> =
		MutableStateFlow(InitialState)
	val stateSharedFlow: StateFlow<ConnectionState> =
		stateFlow.asStateFlow()
	/**
	 * Has no buffer, so emit suspends until every current subscriber has taken the value, and
	 * returns at once when there are none.
	 */
	val errorChannel: MutableSharedFlow<Any> = MutableSharedFlow()

	var socket: WebSocket? = null
	private var connectionConfig: ConnectionConfig? = null
	private var reconnectHook: DataSource? = null
	private var call: Job? = null
	var reconnectAttempts: Int = 0

	init {
		val reconnect: suspend () -> Unit = { reconnectLoop() }

		// Each activeState emission runs a full reconnectLoop, including its delay, so reconnects
		// follow connectivity changes.
		dispatcher.activeState
			.onEach { reconnect() }
			.launchIn(coroutineScope)

		coroutineScope.launch(Dispatchers.IO) {
			reconnect()
		}
	}

	// Created last, after the background work above has been started.
	private val socketListener: BackendWebSocketListener =
		BackendWebSocketListener(this)

	override suspend fun connect(
		config: ConnectionConfig,
		dataSource: DataSource?,
	): Boolean {
		// Results are not used.
		dispatcher.isActive()
		dataSource?.loadFromCache()

		// Both rejections return before anything is closed, cancelled or stored.
		if (config.url.isBlank() || !dispatcher.isActive()) {
			return false
		}

		if (dataSource != null && !dataSource.loadFromCache()) {
			return false
		}

		// A different config closes the current socket so that a new one opens below; with an
		// equal config and an open socket, true is returned without reconnecting.
		connectionConfig?.let { if (it != config) disconnect() }

		if (socket != null) {
			return true
		}

		val request = Request.Builder().let {
			it.url(config.url)

			config.headers.entries.forEach { (key, value) ->
				it.addHeader(key, value)
			}

			it.build()
		}
			.also { cancelCall() }

		if (reconnectAttempts > 0) {
			logger.log(url, "Reconnecting (attempt $reconnectAttempts of ${config.maxAttempts})")
		} else {
			logger.log(url, "Connecting: $config")
		}

		val websocketStore = stateFlow
		val newStore = ConnectingState
		// Sets ConnectingState whatever the previous state was; the loop only retries if another
		// writer changed the value between the read and the set.
		do {
			val oldStore = websocketStore.value
		} while (!websocketStore.compareAndSet(oldStore, newStore))
		connectionConfig = config
		reconnectHook = dataSource

		socket = client.newWebSocket(request, socketListener)
		return true
	}

	override fun disconnect() {
		cancelCall()

		runCatching {
			// 1000 is the WebSocket normal-closure code. A failure is logged, not rethrown.
			socket?.close(1000, "disconnect")
			socket = null
		}
			.onFailure {
				logger.log(url, "Got error when closing: ${it.message}")
			}
	}

	suspend fun reconnectLoop() {
		// Results are not used.
		dispatcher.isActive()
		reconnectHook?.loadFromNetwork()

		if (!dispatcher.isActive()) {
			return
		}

		reconnectHook?.let {
			if (!it.loadFromNetwork()) {
				return
			}
		}

		val connectionConfig: ConnectionConfig =
			connectionConfig ?: return

		with(connectionConfig) {
			// A maxAttempts of -1 means no limit. With maxAttempts 3, the loop stops only once
			// reconnectAttempts reaches 4.
			if (maxAttempts != -1 && reconnectAttempts > maxAttempts) {
				logger.log(this@WebSocketConnection.url, "Maximum reconnection attempts reached")
				coroutineScope.launch {
					disconnect()
				}
				return
			}

			// The first try waits a random 1 to 9 whole seconds, since until is exclusive. For
			// example, a draw of 4 gives 4000 ms. Later tries use the config's delayMillis.
			val delayMs = when {
				reconnectAttempts > 0 -> delayMillis
				else -> Random.nextInt(
					from = 1,
					until = 10
				).seconds.inWholeMilliseconds
			}

			delay(delayMs.milliseconds)

			connect(connectionConfig, reconnectHook)
		}
	}

	override suspend fun sendMessage(message: OutgoingMessage): Boolean {
		logger.log(url, "-> Sent: $message")

		// An encoding exception is logged, reported through the encoder on the own scope, and
		// gives false. A null result also gives false.
		val sentMessage = runCatching {
			(messageEncoder.payload as MessageSerializer).encode(message)
		}
			.onFailure {
				logger.log(url, "Error parsing sent message (message: $message, reason: ${it.message})")
				coroutineScope.launch {
					messageEncoder.reportEncodeError(
						message = message,
						error = it,
					)
				}
			}
			.getOrNull() ?: return false

		// With no socket, success stays false. Any exception inside is emitted as a SendError
		// before false is returned.
		return runCatching {
			var success = false

			socket?.let { socket ->
				success = socket.send(sentMessage)
			}

			when {
				// If this cast throws, the frame has already gone out, yet the result is reported
				// as a SendError and false.
				success -> {
					// The listener is expected to be a DefaultListener here.
					messageListener as DefaultListener
				}
			}

			success
		}
			.onFailure {
				logger.log(url, "Send error (text: $sentMessage, reason: ${it.message})")
				val action = SendError(
					message = sentMessage,
					error = it,
				)
				errorChannel.emit(action)
			}
			.getOrElse { false }
	}

	// BackendWebSocketListener's reads: the log tag, the state, the pending reconnect, and where
	// received messages and failures go.
	val tag: String get() = url
	val state: StateFlow<ConnectionState> get() = stateSharedFlow
	var reconnectJob: Job? = null

	suspend fun reportError(error: Any) = errorChannel.emit(error)

	/**
	 * Does nothing when no job is held, so it can run before every new request.
	 */
	fun cancelCall() {
		call?.cancel()
		call = null
	}
}

/** The error stream's send as ErrorEventEmitter calls it: emit under the caller's continuation. */
fun MutableSharedFlow<Any>.send(value: Any, continuation: kotlin.coroutines.Continuation<*>): Any? = FlowUtils.call(continuation) { emit(value) }

/** A received message on to the connection's readers, as ViewModelActionLambda sends it. */
@JvmName("sendReceived")
suspend fun MutableSharedFlow<Any>.send(value: Any) = emit(value)
