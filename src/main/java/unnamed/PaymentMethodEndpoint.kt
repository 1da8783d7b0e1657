package unnamed

/**
 * Binding a new card through the acquiring form (PaymentRepository.createPaymentByMethod: sbp/pix
 * flags, an AcquiringResponseDto back), backend method AddBankCard.
 */
class PaymentMethodEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val CREATE = PaymentMethodEndpoint("AddBankCard")
    }
}
