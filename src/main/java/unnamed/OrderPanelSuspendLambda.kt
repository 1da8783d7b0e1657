/*
 * Submits address input for a tariff group through offerViewModel and handles the outcome. A
 * pending result is checked exactly once more; if it is still pending, the work is handed to an
 * OrderPanelTariffTask launched on the fragment. A failure whose error carries a non-blank message is
 * shown with display mode 3 for caseIndex 0 and 4 otherwise.
 */
package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.CalculationResult as AddressInputResult
import unnamed.Failure
import unnamed.ResourceLoading
import unnamed.MessageCallback as VideoRenderInfo

/** A snackbar on the panel (showSnackbar, with VideoRenderInfo = MessageCallback as its block). */
private fun OrderPanelFragment.showMessage(block: VideoRenderInfo) = showSnackbar(block)

class OrderPanelSuspendLambda(
    val fragment: OrderPanelFragment,
    val request: TariffCategory,
    val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var i = 4
        val orderPanelFragment = fragment
        var result: AddressInputResult = orderPanelFragment.offerViewModel.submitAddress(request)
        if (result is ResourceLoading) {
            result = orderPanelFragment.offerViewModel.checkAddressInput(request)
            if (result is ResourceLoading) {
                orderPanelFragment.launch(block = OrderPanelTariffTask(orderPanelFragment, request, null, 8) as suspend CoroutineScope.() -> Unit)
                return
            }
        }
        // Success results, and failures whose error or message is null or blank, end without
        // showing anything.
        if (result is Failure) {
            val error = result.error
            var message: String? = null
            if (error != null) {
                message = error.message
            }
            if (message != null && !message.isBlank()) {
                if (caseIndex == 0) {
                    i = 3
                }
                orderPanelFragment.showMessage(VideoRenderInfo(message, i))
            }
        }
    }
}
