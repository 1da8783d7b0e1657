package unnamed

import kotlinx.coroutines.CoroutineScope

/*
 * The backend socket's steps (BackendWebSocketListener launches them in WebSocketConnection's
 * scope), told apart by what they carry: received messages go out on the connection's values,
 * failures on its error stream, and the state follows open, close and failure.
 */

/** Kind 4 (socket open): the state becomes Connected. Kinds 2, 3 (closed, failed): the reconnect loop runs. */
class ReconnectAction(private val client: WebSocketConnection, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 4) client.stateFlow.value = Connected else client.reconnectLoop()
    }
}

/** The socket closed (kind 14): the first commit's SuspendTaskLambda2, which sets the state Disconnected with the code and reason. */
typealias DisconnectAction = SuspendTaskLambda2

/** The socket failed: the state holds the failure (the first commit's publishError), which also goes on the error stream. */
class FailureAction(private val client: WebSocketConnection, private val error: Throwable, completion: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        publishError(client, error)
        client.reportError(error)
    }
}

/** A message the socket did not take, and why. */
data class SendError(val message: String, val error: Throwable)
