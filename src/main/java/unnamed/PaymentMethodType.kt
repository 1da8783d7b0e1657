package unnamed

/** The kind of payment method a rider adds: a bank card, an SBP binding or a PIX key. */
enum class PaymentMethodType {
    DEFAULT,
    SBP,
    PIX
}
