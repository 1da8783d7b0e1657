/*
 * Cancel-reasons event carrying a TripCancelReasons value, compared by value.
 */
package unnamed

data class GetCancelReasonsFinished(val tripCancelReasons: TripCancelReasons): CancelReasonsEvent
