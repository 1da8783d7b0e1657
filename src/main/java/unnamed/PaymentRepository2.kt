/*
 * Requests payment creation for a chosen method through a lazily obtained PaymentRepository and
 * reports the outcome as a CalculationResult.
 */
package unnamed

class PaymentRepository2(
    provider: LocationSource
) {

    /**
     * Taken from provider on first access, then reused.
     */
    val paymentApi by lazy { provider.get() as PaymentRepository }

    /**
     * A null response gives Failure(null). Otherwise CollectHelper turns the response into a
     * Success.
     */
    suspend fun bindCard(
        type: PaymentMethodType
    ): CalculationResult =
        paymentApi
            .createPaymentByMethod(
                when (type) {
                    PaymentMethodType.SBP -> PaymentMethodKind.SBP
                    PaymentMethodType.PIX -> PaymentMethodKind.PIX
                    PaymentMethodType.DEFAULT -> PaymentMethodKind.DEFAULT
                }
            )
            ?.let { Success(CollectHelper.toAcquiringInfo(it)) }
            ?: Failure(null)
}
