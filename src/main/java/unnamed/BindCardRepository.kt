package unnamed

/** The card binding request of a fastadd* link (DataSourceRepository.handleDeepLink): Success holds a BindCardInfo. */
interface BindCardRepository {
    suspend fun requestBindCard(type: PaymentMethodType): CalculationResult
}

/** Where a card is bound: the page, whether the app's web view opens it, and the url that ends it. */
data class BindCardInfo(val url: String, val isEnabled: Boolean, val shape: String?)
