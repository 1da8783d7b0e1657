/*
 * Connection state for a disconnect, carrying the code and the reason.
 */
package unnamed

data class Disconnected(
    val code: Int,
    val reason: String
) : ConnectionState
