package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * switchingId 0 applies the address to the offer view model; any other value sets route point 1.
 */
class OrderPanelCoroutine2(
    private val fragment: OrderPanelFragment,
    private val input: Address,
    private val switchingId: Int,
) {
    suspend fun invokeSuspend() {
        when (switchingId) {
            0 -> {
                val offerViewModel = fragment.offerViewModel
                offerViewModel.applyAddress(input)
            }

            else -> {
                val bottomSheetViewModel = fragment.bottomSheetViewModel
                bottomSheetViewModel.updateRoutePoint(1, input)
            }
        }
    }
}

/** Mode 0 as OrderServiceSuspendLambda2 does it on the service screen: the quick address's route is loaded. */
private suspend fun QuickAddressesViewModel.applyAddress(address: Address) = loadRoute(address)
