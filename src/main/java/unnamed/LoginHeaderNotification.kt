/*
 * Holds an optional message envelope together with a URL string.
 */
package unnamed

data class LoginHeaderNotification(
    val notification: MessageEnvelope?,
    val url: String
)
