package unnamed

import dagger.Lazy as DaggerLazy
import unnamed.PaymentsRemoteSource

/**
 * Service for searching payment methods by type
 *
 * @param source provider of the payment methods repository
 */
class ItemLookup(private val source: DaggerLazy<PaymentsRemoteSource>) {

    // repository is obtained on first use
    val repository: Lazy<PaymentsRemoteSource> = lazy { source.get() }

    /**
     * Searches for payment method by specified type code in loaded data
     *
     * @param code payment method type code to search for
     * @return result of operation - contains found model or error
     */
    fun getPaymentMethod(code: String): LoadResult {
        // load list of all payment methods via repository
        val availableMethods = (repository.value.load() as? LoadSuccess)?.value as? List<PaymentMethodModel>
            ?: return LoadFailure(null)
        // find first method with matching code in available methods list
        val foundMethod = availableMethods.firstOrNull { it.type == code }
        // if method found, create success result, otherwise error
        return foundMethod?.let { LoadSuccess(it) } ?: LoadFailure(null)
    }
}
