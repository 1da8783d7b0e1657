package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The service screen's payment view-model work as a launchable block (OrderServiceAction 19: a tap on the
 * account-state icon beside the price button). The payment data loads again, as PaymentViewModel.reload does
 * (inferred: the icon shows the payment account's state).
 */
class ViewModelCoroutine(
    private val viewModel: PaymentViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.paymentMethod.value = null
        viewModel.isLoaded.value = false
    }
}
