package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** The order form's events: each payment-methods event carries the items to reload the methods for. */
interface OrderInteractor {
    val paymentMethodsEvents: MutableSharedFlow<List<*>>
}

/** the order form's payment-methods events (ScreenViewModelFactory 220; OrderViewModel.start collects them). */
class OrderFormEvents : OrderInteractor {
    override val paymentMethodsEvents = MutableSharedFlow<List<*>>(extraBufferCapacity = 1)
}

/** Checks an order before it is sent (OrderViewModel.createOrder): an OrderCheckResult, or null when there is nothing to say. */
interface OrderPreCheckInteractor {
    suspend fun check(request: Any?): Any?
}

/**
 * the check before an order is sent is the order flow's own (OrderFlowViewModel.verifyDeliveryInfo): a
 * courier order lacking its sender's (EmptyDescriptor) or recipient's contact asks for the delivery data (the service
 * screen's SelectDeliveryData dialog, whose Choose opens the delivery options panel); any other order passes.
 */
class DeliveryInfoPreCheck(private val orderFlow: OrderFlowViewModel) : OrderPreCheckInteractor {
    override suspend fun check(request: Any?): Any? = when (OrderFlowViewModel.verifyDeliveryInfo(orderFlow.currentDraft())) {
        null -> OrderCheckPassed
        EmptyDescriptor.INSTANCE -> SelectDeliveryData { it.getString(com.pyaterochka.client.R.string.PleaseSelectSenderData) }
        else -> SelectDeliveryData { it.getString(com.pyaterochka.client.R.string.PleaseSelectReceiverData) }
    }
}

/** A created order's details by id: the orders' repository (SP: orderRepository) finds it, stored or fetched (its loadOrder). */
typealias OrderDetailsRepository = OrderRepository

/** The services chosen for the order being placed. */
interface OrderServicesState {
    val items: List<*>
}

/** The hint the order screen shows now. */
interface OrderHintsProvider {
    fun currentHint(): Any?
}

/** no source of order hints stands in this build (ScreenViewModelFactory 220): an order is created with none. */
object NoOrderHints : OrderHintsProvider {
    override fun currentHint(): Any? = null
}
