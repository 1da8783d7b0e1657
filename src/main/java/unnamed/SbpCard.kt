/*
 * A Parcelable payment method that adds a payment type string and an optional icon URL.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class SbpCard(
    override val paymentId: Int?,
    val paymentType: String,
    override val bindingId: Long?,
    override val title: String,
    override val isActive: Boolean,
    val iconUrl: String?
) : BoundPaymentMethod()
