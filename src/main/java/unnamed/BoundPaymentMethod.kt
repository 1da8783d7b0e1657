package unnamed

import android.os.Parcelable

/** A payment method bound to the account (SbpCard names it PaymentMethod): its ids, title and whether it is active. */
abstract class BoundPaymentMethod : Parcelable {
    abstract val paymentId: Int?
    abstract val bindingId: Long?
    abstract val title: String
    abstract val isActive: Boolean
}
