package unnamed

/** A payment method as the order form's picker shows it (OrderViewModel.selectedPaymentMethod). */
data class PaymentMethodItem(val method: PaymentMethod) {
    val id: Int? get() = method.id
    val name: String get() = method.name
}

fun toPaymentMethodItem(method: PaymentMethod): PaymentMethodItem = PaymentMethodItem(method)

fun toPaymentMethod(item: PaymentMethodItem): PaymentMethod = item.method

/** The payment methods last loaded for the order form: Success with the list, else Failure. */
interface PaymentMethodsCache {
    fun cached(): CalculationResult
}

/** Finds the user's payment method by id and type: Success with the PaymentMethod, else Failure. */
interface PaymentMethodResolver {
    fun find(id: Int?, type: String?): CalculationResult
}

/** Reports the payment method the user picks on the order form. */
interface PaymentAnalytics {
    fun onPaymentMethodSelected(id: Int?, name: String?)
}

/** the payment methods the payments' remote source (SP 113) keeps in its cache (SP 114), loaded or not. */
class CachedPaymentMethods(private val source: PaymentsRemoteSource) : PaymentMethodsCache {
    override fun cached(): CalculationResult =
        ((source.cache.get() as ActiveOrderHolder).get(PaymentsRemoteSource.KEY) as? List<*>)?.let { Success(it) } ?: Failure(null)
}

/** the rider's method by id and type, over the loaded methods (PaymentMethodsLoader.findById). */
class PaymentMethodsLookup(private val methods: PaymentMethodsLoader) : PaymentMethodResolver {
    override fun find(id: Int?, type: String?): CalculationResult = methods.findById(id ?: 0, type)
}

