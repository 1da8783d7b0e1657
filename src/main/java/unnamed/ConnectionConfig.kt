package unnamed

/**
 * Where and how WebSocketConnection connects: the socket url and its headers; reconnecting stops
 * after maxAttempts (-1: never) and waits delayMillis between later attempts.
 */
data class ConnectionConfig(
    val url: String,
    val headers: Map<String, String>,
    val maxAttempts: Int,
    val delayMillis: Long
)
