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

    /** load as CoroutineTripLoader 9 calls it, with its own continuation: the answer, or COROUTINE_SUSPENDED. */
    @JvmName("loadResumable")
    fun load(tripId: Long?, serviceIds: List<*>?, devicePayments: List<*>, continuation: kotlin.coroutines.Continuation<*>): Any? =
        SuspendUtils.resume(continuation) { load(tripId, serviceIds, devicePayments) }
}

/**
 * What CoroutineTripLoader 9 reads to load a trip's payment methods (the loader, the trip and its
 * services, the Google Pay check); nothing in the first commit names its holder. inferred
 */
interface PaymentMethodsHost {
    val paymentMethodsLoader: PaymentMethodsLoader
    val orderId: Long?
    val serviceIds: ArrayList<*>?
    val googlePay: GooglePayChecker
}
