/*
 * Trip event carrying the exception caught while getting legal information.
 */
package unnamed

data class GetLegalInfoCaughtError(val error: Exception) : TripEvent
