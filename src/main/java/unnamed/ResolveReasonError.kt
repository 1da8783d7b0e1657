/*
 * A CancelReasonsEvent that carries only an error message text.
 */
package unnamed

data class ResolveReasonError(
    val message: String,
): CancelReasonsEvent
