package unnamed

/** The payment method kind PaymentRepository.createPaymentByMethod sends (sbp=1, pix=1 or neither). */
enum class PaymentMethodKind { DEFAULT, SBP, PIX }
