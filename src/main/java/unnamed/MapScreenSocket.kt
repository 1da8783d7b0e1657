package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.minutes

/*
 * The parts of MapScreenController (SP 213, MapScreenController.kt) that stood nowhere: its order event
 * router, its location tracker, its sign-in callbacks and the socket calls it makes. Written from its
 * uses (inferred).
 */

/** The controller's order events: the profile store, the socket runner and the decoder of their bodies. */
class OrderEventRouter(val profileStore: DebugSettings, val api: AuthSessionRunner, val decoder: EventDecoder)

/** Decodes socket event bodies. */
class EventDecoder(val gson: Gson)

/**
 * Keeps the location center running while anyone follows the user's location on the map: [listener]
 * is registered with [client] for that time (MapScreenController.onLocationSubscribersChanged).
 */
class MapLocationTracker(
    val scope: CoroutineScope,
    val context: Context,
    val api: AuthSessionRunner,
    val client: LocationCenter,
    val scopeHolder: LocationCallback
) {
    val listener: LocationUpdateListener = object : LocationUpdateListener {}

    /** The order map's reads (OrderMapViewModel): the location center's last fix; the map registers no listener here. */
    suspend fun getLastLocation(): GeoPoint? = client.fetchLocation()

    fun unregister(listener: MapListener) = Unit
}

/**
 * Follows the sign-in state of [user] in [scope]: each sign-in runs [onSignedIn], then [onSession];
 * each sign-out (and the signed-out start) runs [onSignedOut].
 */
fun AndroidUtils.Companion.buildFlow(
    user: CoroutineDispatchers,
    scope: CoroutineScope,
    onSignedIn: () -> Unit,
    onSession: ControllerSuspendAction,
    onSignedOut: () -> Unit
): Job = user.observe()
    .map { !it?.authKey.isNullOrBlank() }
    .distinctUntilChanged()
    .onEach { signedIn ->
        if (signedIn) {
            onSignedIn()
            onSession()
        } else {
            onSignedOut()
        }
    }
    .launchIn(scope)

/** Kind 0: on sign-in the controller starts its work; any other kind: on sign-out its running work stops. */
class ControllerCallback(
    private val controller: MapScreenController,
    completion: Continuation<*>?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) controller.startTracking() else controller.coroutineContext.cancelChildren()
    }
}

/** Kind 5: once signed in, the controller follows the "MAIN" channel's messages and connection state. */
class ControllerSuspendAction(
    private val controller: MapScreenController,
    completion: Continuation<*>?,
    private val kind: Int
) {
    suspend operator fun invoke() {
        controller.requestLocation()
        controller.requestLocationUpdate()
    }
}

/** Kind 2: starts the location center's updates (launched as a suspend block, on the background dispatcher). */
class LocationUpdatesAction(
    private val client: LocationCenter,
    completion: Continuation<*>?,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Any? = { client.start() }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }
}

suspend fun AuthSessionRunner.send(key: String, message: OutgoingMessage): Any? = sendWithNotify(key, message)

/** The messages the socket of [key] receives. */
suspend fun AuthSessionRunner.incoming(key: String): Flow<Any> = (remote.obtain(key) as DefaultConnectionHandler).values

/** The connection state of the socket of [key]. */
suspend fun AuthSessionRunner.updates(key: String): Flow<ConnectionState> =
    (remote.obtain(key) as DefaultConnectionHandler).stateHolder.state

/** [message] as a message of [channel]. */
fun CoroutineHelper.withChannel(message: CallbackRef?, channel: ChannelType): CallbackRef? =
    message?.copy(channelType = channel.name)

/** The dialog [message] shows; none without a message. */
fun CoroutineHelper.toDialog(message: CallbackRef?): MessageEnvelope? =
    message?.let { SettingKeyFactory.toMessageEnvelope(it) }

/** An "add" message's offer is stored as it came; the controller sets its remaining time. */
fun CoroutineLauncher.Companion.toOfferDraft(offer: AuctionOfferEntry): AuctionOfferEntry = offer

/** The controller's database and socket runner under the names EventDispatcher reads them by. */
fun MapScreenController.getDatabase() = database

fun MapScreenController.getApi() = api

/** A "ping" event's payload is echoed back; one with no payload is answered with an empty one. */
suspend fun MapScreenController.sendPing(str: String?) = sendPing(str.orEmpty())

/**
 * Every [PingPongSettings.interval] seconds sends a ping on the "MAIN" channel and waits
 * [PingPongSettings.timeout] seconds for its pong (EventDispatcher cancels the wait on "pong"); with no
 * pong the connection is dropped, and the socket's reconnect takes over (inferred: units and the
 * timeout's effect are not in the tree).
 */
suspend fun LazyDelegateBundle.runPingLoop(settings: PingPongSettings, handler: MapScreenController) {
    if (settings.interval <= 0) return
    while (handler.isActive) {
        delay(settings.interval * 1000L)
        handler.sendPing("")
        pongTimeoutJob?.cancel(null)
        pongTimeoutJob = handler.launch {
            delay(settings.timeout * 1000L)
            (handler.api.remote.obtain("MAIN") as DefaultConnectionHandler).disconnect()
        }
    }
}

/** The store EventDispatcher checks a message's id in (and the one it records it in): the bundle's event repository. */
val MapScreenController.orderStore: LazyDelegateBundle
    get() = commandRouter

val MapScreenController.locationStore: LazyDelegateBundle
    get() = commandRouter

/** An "offer" event is an auction command ("add"/"del"). */
suspend fun MapScreenController.handleOffer(message: OutgoingMessage) = handleCommand(message)

/** A "dialog" event's body is a callback message shown as a dialogue. */
suspend fun MapScreenController.handleDialog(message: OutgoingMessage) = handleMessage(message)

/** On a lost connection the location listener is detached (as onLocationSubscribersChanged(0) does). */
val MapScreenController.permissionHelper: MapLocationTracker
    get() = locationTracker

val MapLocationTracker.source: LocationCenter
    get() = client

/** The main socket's settings: the raw remote config value of [key]. */
fun RemoteConfig.getString(key: String): Any? = values[key]

object ConfigValues {
    fun asString(value: Any?): String? = value?.toString()
}

/**
 * The connection config of the app's "MAIN" socket, made as the chat socket's (ChatAuthInteractor): under the host
 * the app talks to, at a path of our own (the first commit names none), with the session's token and locale as
 * headers; none without a session.
 */
object MainSocketConfig {
    const val PATH = "api/v1/socket"

    suspend fun of(app: AppComponent): ConnectionConfig? {
        val token = app.cityDataSourceProvider.get().loadSession().authKey.ifBlank { return null }
        return ConnectionConfig(
            endpoint = app.hostResolverProvider.get().queryHostCandidate(PATH),
            headers = mapOf("token" to token, "locale" to app.deviceInfoProvider.get().localeInfo.code),
            themeColor = -1,
            pingInterval = 1.minutes
        )
    }
}

/** Opens the socket of [key] with the signed-in session's config (EventDispatcher 2, once signed in). */
suspend fun AuthSessionRunner.connect(key: String): Boolean {
    val app = (((remote as VoiceEngine).factory as VoiceEngineFactory).provider as SwitchingProvider<*>).injector
    val config = MainSocketConfig.of(app) ?: return false
    return (remote.obtain(key) as DefaultConnectionHandler).connect(config, null)
}

/**
 * The menu clicks sent on each connect (EventDispatcher 1): the signed-in user's city's saved clicks,
 * through the controller's ItemOptionsLoader (SP 225 over the menu_clicks table; its pushSender lazy).
 */
val MapScreenController.menuClicks: ItemOptionsLoader
    get() = pushSenderLazy.value as ItemOptionsLoader

class MenuClick(val name: String?, val timestamp: Long)

suspend fun ItemOptionsLoader.getMenuClicks(): List<MenuClick> =
    loadItemOptions().map { MenuClick(it.getKey(), it.getValue()?.toLongOrNull() ?: 0L) }

/** One menu click as the "menu_clicks" message sends it. */
data class MenuClickDto(@SerializedName("type") val type: String?, @SerializedName("timestamp") val timestamp: Long)
