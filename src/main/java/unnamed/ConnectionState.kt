package unnamed

/** State of the backend WebSocket (WebSocketConnection). */
sealed interface ConnectionState

object ConnectingState : ConnectionState

object Connected : ConnectionState

data class ConnectionFailed(val error: Throwable) : ConnectionState
