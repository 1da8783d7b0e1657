/*
 * Coroutine body for an address picked in the order screen. Any nonzero mode applies the address
 * with index 1 on the create-order view model; mode 0 loads a route through the quick-addresses
 * view model.
 */
package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.CoroutineScope

class OrderServiceSuspendLambda2(
    private val fragment: OrderServiceFragment,
    private val address: AddressItem,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mode != 0) {
            fragment.createOrderViewModel().applyAddress(1, address)
            return
        }
        fragment.quickAddressesViewModel().loadRoute(address)
    }
}
