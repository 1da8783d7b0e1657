package unnamed

/**
 * Sets one value of the store's working draft (OrderFlowViewModel): kind 17 the payment method,
 * 18 the carrier.
 */
class ValueAction(
    private val kind: Int,
    private val store: OrderStateStoreImpl,
    private val value: Any?,
) : () -> Unit {
    override fun invoke() {
        val draft = store.queue
        when (kind) {
            17 -> draft.paymentInfo = value as PaymentMethodModel?
            else -> draft.carrier = value as SelectedInfo?
        }
    }
}
