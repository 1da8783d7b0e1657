/*
 * A CancelReasonsEvent carrying only a message, compared by value.
 */
package unnamed

data class GetCancelReasonsError(val message: String) : CancelReasonsEvent
