package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import kotlinx.coroutines.flow.StateFlow

// TwoArgFunctionReference's ids 0-2, 4-14, 16-23 and its else, back in place: their types written from
// their lines; nothing builds these ids.

/** Id 0's receiver: the address picker's model, handed the chosen address at its index. */
interface AddressSelectionViewModelImpl { fun handleSelectedAddress(index: Int, address: Address) }

/** An image request's target (and listener) on a view: the loaded image goes into the view (modes inferred). */
class ImageTargetListener(val view: ImageView, val mode: Int) : Target, ImageRequest.Listener {
    override fun onSuccess(result: Drawable) = view.setImageDrawable(result)
}
typealias ViewCallbacks = ImageTargetListener

/** Id 12's order store: its state's flow holds the order (another shape of the built OrderStore). */
interface OrderStateFlowHolder { fun state(): OrderStoreFlowState }
interface OrderStoreFlowState { val flow: StateFlow<Any?> }

/** Ids 16-20's payment details screen (another version of the built PaymentDetailsFragment). */
abstract class PaymentDetailsFragment2 : Fragment() {
    abstract val viewModel: PaymentDetailsStateHolder
    abstract val paymentsAnalytics: PaymentsAnalytics
    abstract val bankCardFlowLauncher: BankCardFlowLauncher
    abstract val imageLoader: ImageLoader
    abstract fun unbindCard(cardId: Long, confirmed: Boolean)
    abstract fun unbindSbp(bankCode: String, paymentMethodId: Int, bindingId: Long)
}
interface PaymentDetailsStateHolder { val state: StateFlow<Any?> }
data class PaymentDetailsState(val paymentMethod: PaymentMethod?)
interface BankCardFlowLauncher {
    val flowIds: FlowIdRegistry
    val requests: FlowRequests
}
interface FlowIdRegistry { fun register(kind: Int, name: String): Any? }
interface FlowRequests { fun post(request: Pair<Any?, Any?>) }
data class DeleteBankCardRequest(val alias: String, val paymentMethodId: Int, val cardId: Long)

/** Id 20's confirm: Yes unbinds the SBP binding, No closes. */
class SbpUnbindDialog(
    val fragment: PaymentDetailsFragment2, val bankCode: String, val paymentMethodId: Int, val bindingId: Long,
) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(builder: AlertDialogBuilder2): Any? {
        val context = fragment.requireContext()
        builder.message(context.getString(com.pyaterochka.client.R.string.delete))
        builder.buttons.positive(context.getString(com.pyaterochka.client.R.string.Yes)) { fragment.unbindSbp(bankCode, paymentMethodId, bindingId) }
        builder.buttons.negative(context.getString(com.pyaterochka.client.R.string.No)) {}
        return Unit
    }
}

/** Ids 22/23's store (another version of ActionStore): an action dispatched to it. */
interface ActionStore2 { suspend fun dispatch(action: (Any?) -> Any?): Any? }
object StoreActions {
    fun dispatch(continuation: kotlin.coroutines.Continuation<Any?>, store: ActionStore2, action: (Any?) -> Any?): Any? =
        SuspendCalls.call(continuation) { store.dispatch(action) }
}
