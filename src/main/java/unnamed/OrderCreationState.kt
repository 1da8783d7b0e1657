package unnamed

/** The order screen's progress in creating an order (OrderViewModel.orderCreationState). */
sealed interface OrderCreationState

/** No creation running; set after every attempt. */
data class OrderCreationIdle(val value: Boolean) : OrderCreationState

object OrderCreationInProgress : OrderCreationState

object OrderCreationFailed : OrderCreationState

/** The order was created: what was sent, its loaded details and the hint to show. */
data class OrderCreationCompleted(val order: OrderData, val details: Any?, val hint: Any?) : OrderCreationState

/** The pre-check's answer before an order is sent; only a passed check sends it. */
sealed interface OrderCheckResult

object OrderCheckPassed : OrderCheckResult

/** The check asks the rider to confirm (shown as a dialog). */
interface OrderCheckConfirmationRequired : OrderCheckResult

/** The check refuses the order (shown as a dialog). */
interface OrderCheckFailed : OrderCheckResult

/** The order screen's dialogs after a failed send. */
data class NoMeetPointEvent(val pointIndex: Int?, val message: String?)

class ErrorDialogEvent(val response: () -> Any?)

data class ContactSupportEvent(val phone: String)
