package unnamed

import java.util.Currency

/**
 * The trip screen's state of one shown order, as OrderStateUpdater posts it on
 * OrderViewModel2.orderState: the order and the one it replaces, and the flags and values the
 * screen's panels read from the settings, the user and the driver.
 */
data class OrderState(
    val orderStatus: OrderStatus,
    val tripStatus: OrderStatus,
    val orderHasDispatch: Boolean,
    val orderHasAdvancedTime: Boolean,
    val phoneRequestTime: String,
    val notifyDriverExpired: Boolean,
    val notifyStatePhone: Boolean,
    val orderNotAssigned: Boolean,
    val isWithWarningPhoneNumber: Boolean,
    val distanceDriver: Double?,
    val shouldHideCancelButton: Boolean,
) {
    /** Set while the order screen's estimate is pending (CoroutineTripLoader 6 clears it once the estimate ends). */
    var loadingState: Boolean = false

    /** The currency of an ISO code (the user's, CoroutineTripLoader 6), null when the code is none or unknown. */
    fun currencyFor(code: String?): Currency? = code?.let { runCatching { Currency.getInstance(it) }.getOrNull() }

    // The order form's values CoroutineTripLoader 5 fills from an app intent (inferred:
    // plain fields, reset clears them).
    var fromIntent: Boolean = false
    var store: OrderStateStore? = null
    lateinit var tariffRepository: TariffRepository
    var selectedTariffs: List<*> = emptyList<Any?>()
    var orderDate: String? = null
    var points: List<*> = emptyList<Any?>()

    fun reset() {
        fromIntent = false
        selectedTariffs = emptyList<Any?>()
        orderDate = null
        points = emptyList<Any?>()
    }

    fun setDate(date: String?) { orderDate = date }

    fun setRoutePoints(routePoints: List<*>) { points = routePoints }
}
