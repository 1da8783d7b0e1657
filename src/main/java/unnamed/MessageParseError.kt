/*
 * Pairs an outgoing WebSocket message with a Throwable, compared by value.
 */
package unnamed

data class MessageParseError(
    val webSocketMessage: OutgoingMessage,
    val cause: Throwable
)
