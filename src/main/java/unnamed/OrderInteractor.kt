package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** The order form's events: each payment-methods event carries the items to reload the methods for. */
interface OrderInteractor {
    val paymentMethodsEvents: MutableSharedFlow<List<*>>
}

/** Checks an order before it is sent (OrderViewModel.createOrder): an OrderCheckResult, or null when there is nothing to say. */
interface OrderPreCheckInteractor {
    suspend fun check(request: Any?): Any?
}

/** Loads a created order's details by id. */
interface OrderDetailsRepository {
    suspend fun loadOrder(orderId: Long, force: Boolean): Any?
}

/** The services chosen for the order being placed. */
interface OrderServicesState {
    val items: List<*>
}

/** The hint the order screen shows now. */
interface OrderHintsProvider {
    fun currentHint(): Any?
}
