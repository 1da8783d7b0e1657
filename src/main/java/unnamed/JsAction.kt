package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.pyaterochka.client.R

/**
 * The order panel's command snackbars and dialogs (OrderPanelObserver 14), shaped as the service
 * screen's (OrderServiceActionHandler): 0 = 28 (a text command without text: the no-network
 * snackbar), 1 = 27 (many orders: create anyway or not), 3 = 26 (the meeting point is not set),
 * 4 = 25 (debt: choose another payment or add a bank card). 2 (status 0, payments collapsed) has no
 * text of its own: it shows 26's.
 */
class JsAction(val fragment: OrderPanelFragment, val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        val strings = fragment.stringResources()
        when (kind) {
            0 -> {
                val snack = item as SnackDatasetBuilder
                snack.message = strings.getString(R.string.NoNetworkMessage)
                snack.duration = 0
            }
            1 -> {
                val dialog = item as AlertDialogBuilder2
                dialog.title(strings.getString(R.string.CreationOrder))
                dialog.message(strings.getString(R.string.CreationOrderDescription))
                // Create places the order anyway (the panel's order coroutine 2), as the service screen's 11.
                dialog.buttons.addNegativeButton(strings.getString(R.string.Create), OrderPanelAction(fragment, 3))
                dialog.buttons.addPositiveButton(strings.getString(R.string.NotCreate), null)
            }
            2, 3 -> {
                val snack = item as SnackDatasetBuilder
                snack.message = strings.getString(R.string.meeting_point_empty)
                snack.duration = 0
            }
            else -> {
                val dialog = item as AlertDialogBuilder2
                dialog.title(strings.getString(R.string.DebtAccumulatedTitle))
                dialog.message(strings.getString(R.string.DebtAccumulatedMessage))
                // Another payment method is chosen on the payment button (the panel's "payment" deep link clicks it too).
                dialog.buttons.addNegativeButton(strings.getString(R.string.ChooseAnother)) { fragment.binding.bPayment.performClick() }
                dialog.buttons.addPositiveButton(strings.getString(R.string.add_bank_card), OrderPanelAction(fragment, 5))
            }
        }
        return Unit
    }
}
