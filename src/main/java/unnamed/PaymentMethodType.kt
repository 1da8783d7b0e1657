package unnamed

/** The kind of payment method the rider adds: a bank card, an SBP account or a PIX key. */
enum class PaymentMethodType { DEFAULT, SBP, PIX }
