/*
 * Messages of the cancel-reasons screen's store (CancelReasonsActivity): what the screen sends and
 * what its handlers send back.
 */
package unnamed

sealed interface CancelReasonsEvent

/** First message: load the trip's cancel reasons. */
data class LoadCancelReasons(val tripId: Long) : CancelReasonsEvent

/** A reason (cancel type id) was tapped. */
data class ReasonClick(val reasonId: Int) : CancelReasonsEvent

/** A footer button was tapped; code is the button's code. */
data class ButtonClick(val code: String) : CancelReasonsEvent

/** The chosen reason was sent and the trip cancelled. */
object ReasonResolved : CancelReasonsEvent

/** Back in the toolbar: close without cancelling. */
object CancelBackClick : CancelReasonsEvent
