/*
 * An event carrying a finished title string.
 */
package unnamed

data class GetTitleFinished(val title: String) : TripEvent
