package unnamed

/** A row of the payment-method list, such as a saved card (CardItem). */
abstract class PaymentItem {
    abstract val isSelected: Boolean
}
