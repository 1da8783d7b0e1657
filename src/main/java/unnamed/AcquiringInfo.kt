/*
 * Immutable value holder of five fields, where only errorCode may be null.
 */
package unnamed

data class AcquiringInfo(
    val formUrl: String,
    val inside: Boolean,
    val postParameter: String,
    val errorMessage: String,
    val errorCode: Int?
)
