package unnamed

/** State of the backend WebSocket (WebSocketConnection). */
sealed interface ConnectionState {
    companion object {
        /** The state that means connected (AuthSessionRunner.checkState). */
        val OK: ConnectionState get() = Connected
    }
}

/** Not connected yet, or closed (WebSocketConnection's first state). */
object InitialState : ConnectionState

object ConnectingState : ConnectionState

object Connected : ConnectionState

data class ConnectionFailed(val error: Throwable) : ConnectionState
