/*
 * Coroutine body for an address picked in the order screen. Any nonzero mode applies the address
 * with index 1 on the create-order view model; mode 0 loads a route through the quick-addresses
 * view model.
 */
package unnamed

import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The service screen's models as this block names them: its order view model, which applies a
 * picked quick address as route point [index], and the activity's quick-address model (the one the
 * order panel shares, FragmentLambda).
 */
private fun OrderServiceFragment.createOrderViewModel() = viewModel
private fun OrderViewModel.applyAddress(index: Int, address: Address) = orderFormInteractor.setRoutePoint(index, address, true)
private fun OrderServiceFragment.quickAddressesViewModel() =
    androidx.lifecycle.ViewModelProvider(requireActivity())[QuickAddressesViewModel::class.java]

class OrderServiceSuspendLambda2(
    private val fragment: OrderServiceFragment,
    private val address: Address,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The form TwoArgFunctionReference 15 builds it in (fragment, address, completion, mode). */
    constructor(fragment: OrderServiceFragment, address: Address, completion: Continuation<*>?, mode: Int) :
        this(fragment, address, mode)

    override suspend fun invoke(scope: CoroutineScope) {
        if (mode != 0) {
            fragment.createOrderViewModel().applyAddress(1, address)
            return
        }
        fragment.quickAddressesViewModel().loadRoute(address)
    }
}

/** launchDefault for this block, a suspend lambda of the scope (TwoArgFunctionReference 15); bit 1 of [mask] drops [context], bit 2 [start]. */
fun CoroutineLauncher.Companion.launchDefault(
    scope: CoroutineScope,
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: OrderServiceSuspendLambda2,
    mask: Int
): Job = scope.launch(
    if (mask and 1 != 0 || context == null) kotlin.coroutines.EmptyCoroutineContext else context,
    if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
) { block(this) }
