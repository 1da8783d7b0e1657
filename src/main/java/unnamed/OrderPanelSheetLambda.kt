/*
 * A callback that first schedules itself on the order panel view and then, if the panel is
 * expanded, toggles view visibility and bottom menu margin after a delay.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OrderPanelSheetLambda(
    private val fragment: OrderPanelFragment,
    private val state: PanelStateHolder,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            // Variant 0 only hands a variant 1 instance to runOnView with the panel view.
            0 -> runOnView(fragment.binding.panelView, OrderPanelSheetLambda(fragment, state, 1))
            else -> if (state.isExpanded) {
                // Cancels the earlier pending job, so only the latest toggle runs.
                fragment.navigationHelper?.cancel(null)
                fragment.navigationHelper = fragment.lifecycleScope.launch {
                    delay(300)
                    // Reads isExpanded again after the 300 ms wait, so a collapse during that wait
                    // changes what is applied.
                    fragment.toggleViewVisibility(!state.isExpanded)
                    fragment.bottomMenuMarginController(!state.isExpanded)
                }
            }
        }
    }
}
