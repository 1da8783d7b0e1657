package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SP id 194: finds one of the user's payment methods (PaymentsRemoteSource 113) by id and type;
 * RouteOptionsResolver reads it as PaymentMethodProvider (the method given, the deep link's, cash).
 */
class PaymentMethodsLoader(private val source: LocationSource) : AnalyticsHelper {

    /** Success with the PaymentMethod whose id is [id] and, unless [type] is null, whose type is [type]; else Failure. */
    fun findById(id: Int, type: String?): CalculationResult {
        val methods = ((source.get() as PaymentsRemoteSource).load() as? Success)?.value as? List<*> ?: return Failure(null)
        val found = methods.filterIsInstance<PaymentMethod>().firstOrNull { it.id == id && (type == null || it.type == type) }
        return if (found != null) Success(found) else Failure(null)
    }

    /**
     * Loads the user's payment methods again for an order (OrderViewModel.loadPaymentMethods) or a
     * trip (EditTripActivity): Success with the list of PaymentMethod, else Failure. The trip, the
     * chosen options and the device's own payment kinds ("GooglePay") don't narrow the list.
     */
    suspend fun load(tripId: Long?, serviceIds: List<*>?, devicePayments: List<*>): CalculationResult =
        withContext(Dispatchers.IO) { (source.get() as PaymentsRemoteSource).load() }
}
