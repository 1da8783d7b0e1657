package unnamed

import android.content.Context
import android.net.Uri
import android.os.Looper
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlin.coroutines.Continuation

/**
 * The order panel's suspend blocks, by kind, as their callers build them: 4 the
 * "tariff" link (OrderPanelFragment.handleDeepLink: the link's tariff group, as
 * TariffsViewModel.parseDeepLink finds it, gets its default tariff), 7 the panel's start (the
 * panel is visible again: the mirror of onStop), 8 each order status the panel hears while
 * started (kept as the view model's order state). OrderMapViewModel names the type only.
 */
class SuspendBranchLambda(
    private val target: Any?,
    private val arg: Any?,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, null, completion, kind)

    override suspend fun invoke(value: Any?) {
        when (kind) {
            4 -> {
                val viewModel = (target as OrderPanelFragment).optionsViewModel
                val group = viewModel.parseDeepLink(arg as Uri?) as? TariffCategory ?: return
                val tariff = group.defaultTariff() ?: return
                viewModel.navigator.applySelection(listOf(tariff), null, false)
            }
            7 -> {
                val viewModel = target as OrderViewModel3
                arg as Context
                if (Looper.getMainLooper().isCurrentThread) {
                    viewModel.panelVisible.value = true
                } else {
                    viewModel.panelVisible.postValue(true)
                }
            }
            8 -> (target as OrderViewModel3).orderState = value
        }
    }
}
