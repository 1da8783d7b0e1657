package unnamed

/** Who opened the payment-methods panel hears the method chosen there (null: none). */
interface PaymentPanelCallback {
    fun onResult(method: PaymentMethodDto?)
}
