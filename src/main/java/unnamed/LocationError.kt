/*
 * Pairs a failure's throwable with an untyped payload that may be null.
 */
package unnamed

data class LocationError(
    val exception: Throwable,
    val data: Any?,
)
