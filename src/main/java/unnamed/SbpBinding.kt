/*
 * Value holder for one saved binding; only bindingId may be null.
 */
package unnamed

data class SbpBinding(
    val bindingId: Long?,
    val name: String,
    val bankName: String,
    val maskedPan: String,
    val cardStatus: String,
    val canDeleted: Boolean,
    val iconUrl: String
)
