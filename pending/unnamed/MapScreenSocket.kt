package unnamed

import android.content.Context
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/*
 * The parts of MapScreenController (SP 213, ChatController.2.kt) that stood nowhere: its order event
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
