/*
 * Trip event that carries the Exception caught while getting links.
 */
package unnamed

data class GetLinksCaughtError(val error: Exception) : TripEvent
