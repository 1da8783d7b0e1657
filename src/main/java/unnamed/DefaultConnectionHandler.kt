package unnamed

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The ConnectionHandler the app makes (AuthSessionRunner casts obtain's result to it). */
typealias DefaultConnectionHandler = WebSocketConnection

/** The connection's state as AuthSessionRunner reads it (stateHolder.state). */
class ConnectionStateHolder(val state: StateFlow<ConnectionState>)

val DefaultConnectionHandler.stateHolder: ConnectionStateHolder
    get() = ConnectionStateHolder(stateSharedFlow)

/** The messages the socket receives. */
val DefaultConnectionHandler.values: SharedFlow<Any>
    get() = outgoingFlow

suspend fun DefaultConnectionHandler.deliver(message: OutgoingMessage): Boolean = sendMessage(message)
