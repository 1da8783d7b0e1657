/*
 * Decides when to open an activity for a token and reports it through a buffered channel exposed
 * as a flow. buildOpenActivityEvent compares the time elapsed since a start moment with the
 * token's delay, using session server time when it is available. setOpenActivityEvent suspends for
 * the remaining time, then sends OpenActivity; a null token sends NoOpenActivity at once.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class OpenActivityViewModel(
    val iTokenStore: TokenStore,
    val iRepository: TariffRepository,
    val iDispatchers: SessionRepository
) : BaseViewModel() {
    val _openActivityEvent = Channel<Any>(Channel.BUFFERED)
    val openActivityEvent = _openActivityEvent.receiveAsFlow()

    /**
     * ms is a moment measured from the epoch; with now at 10,000 ms and ms at 7 s, elapsed is 3 s,
     * so a 5 s delay leaves 2 s to wait.
     */
    suspend fun buildOpenActivityEvent(token: OpenActivityToken?, ms: Duration): Duration {
        val session = iDispatchers.session().firstOrNull()
        val sessionTime = if (session != null) serverTime(session) else null
        val currentTimeMillis = if (sessionTime != null) {
            toEpochMillis(sessionTime)
        } else {
            System.currentTimeMillis()
        }

        // A start moment later than now gives zero elapsed time, so the whole delay is returned.
        val elapsed = (currentTimeMillis.toDuration(DurationUnit.MILLISECONDS) - ms)
            .coerceAtLeast(Duration.ZERO)

        val waitTime = token?.openDelaySeconds()?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO

        // A delay already used up, or a token without one, returns zero.
        return if (waitTime > elapsed) waitTime - elapsed else Duration.ZERO
    }

    suspend fun setOpenActivityEvent(token: OpenActivityToken?, delay: Duration) {
        if (token == null) {
            // The send result is ignored, so the event is dropped if the channel cannot take it.
            _openActivityEvent.trySend(NoOpenActivity)
            return
        }

        val openTime = buildOpenActivityEvent(token, delay)

        if (openTime > Duration.ZERO) {
            kotlinx.coroutines.delay(openTime)
        }

        // Missing token fields are sent as empty strings.
        val order = OpenActivityData(
            token.id() ?: "",
            token.eventId() ?: "",
            token.orderNumber() ?: ""
        )

        val openActivity = OpenActivity(order)
        _openActivityEvent.trySend(openActivity)
    }
}

/** The rider's session as OpenActivityViewModel reads it: the server's clock, when known. */
interface SessionRepository {
    fun session(): kotlinx.coroutines.flow.Flow<ServerSession?>

    // ApiClient.fetchResource 6's (a session by its key, on the repository's dispatcher)
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun session(key: String): SessionResponse?
}

class ServerSession(val serverTime: java.time.Instant?)

private fun serverTime(session: ServerSession) = session.serverTime
private fun toEpochMillis(time: java.time.Instant) = time.toEpochMilli()

/** What an activity opens for, after its delay in seconds. */
interface OpenActivityToken {
    fun openDelaySeconds(): Long?
    fun id(): String?
    fun eventId(): String?
    fun orderNumber(): String?
}

/** The view model's two events: nothing to open, or the activity for a token's order. */
object NoOpenActivity
class OpenActivityData(val id: String, val eventId: String, val orderNumber: String)
class OpenActivity(val order: OpenActivityData)
