package unnamed

/** The orders' remote source (SP id 111) over the app preferences, network router and host resolver. */
class OrdersRemoteSource(val preferences: LocationSource, val router: LocationSource, val hostResolver: LocationSource) : PaymentStateHolder {
    override val state = kotlinx.coroutines.flow.MutableStateFlow(PaymentState(emptyMap()))
}

/**
 * The payment an order link asked for, as OrderDetailsLoader's state source (SP 196 -> 111) holds it:
 * RouteOptionsResolver reads its "method" and "method_type"; none set means the default method.
 */
class PaymentState(val params: Map<String, Any?>)

interface PaymentStateHolder {
    val state: kotlinx.coroutines.flow.StateFlow<PaymentState>
}
