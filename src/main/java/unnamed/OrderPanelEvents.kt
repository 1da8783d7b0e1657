package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The order panel's panel events (OrderPanelObserver 7, kind 18): an open event shows the panel,
 * a close event hides it (the view model's panelVisible, which the panel's onStart/onStop set too).
 */
class PanelEventTask(
    private val fragment: OrderPanelFragment,
    private val event: PanelEvent,
    private val completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.orderViewModel.panelVisible.postValue(event is OpenEvent)
    }
}

/**
 * A payment provider's card payment, as the order panel's order tap runs it (OrderPanelObserver 26):
 * a payment sheet presented with its configuration, or a session started with its parameters.
 * Payment providers are not rebuilt: none is in the build, so the panel holds neither flow.
 */
class PaymentSheetFlow(val sheet: PaymentSheet, val config: Any?)

interface PaymentSheet {
    fun present(config: Any?)
}

class PaymentFlow(val session: PaymentSession?, val params: Any?)

interface PaymentSession {
    fun start(params: Any?)
}

/** Whether the build's payment provider works through a payment sheet: no provider, so no. */
fun usesPaymentSheet(settings: AppInfoProvider): Boolean = false

/** A notify command's snackbar (OrderPanelObserver 14): the command's own text, as the service screen's status message shows its text. */
class NotifyAction(private val command: NotifyCommand, private val kind: Int) : (SnackDatasetBuilder) -> Any? {
    override fun invoke(snack: SnackDatasetBuilder): Any? {
        snack.message = command.text
        snack.duration = 0
        return Unit
    }
}

/**
 * The order panel's rent-car agreement text (OrderPanelObserver 8, kind 3): a tap goes on with the
 * order, as the service screen's agreement tap moves its order on a step.
 */
class OrderPanelButtonTask(
    private val fragment: OrderPanelFragment,
    private val completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getOrderButton().performClick()
    }
}

/** The order panel's scroll button (OrderPanelObserver 12): shown while its state is visible; a tap runs the panel's action. */
fun bindScrollButton(button: android.view.View, state: ScrollButtonState, onClick: () -> Any?) {
    button.visibility = if (state.visible) android.view.View.VISIBLE else android.view.View.GONE
    button.setOnClickListener { onClick() }
}
