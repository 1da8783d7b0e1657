/*
 * One global-layout listener class serves several targets: kind picks the branch and the type that
 * target is cast to, so a kind paired with the wrong target throws ClassCastException. The
 * branches show a popup once and detach, keep a popup in step with its anchor on every layout
 * pass, pin a TextView's minimum line count, or store a computed map height in an atomic offset.
 */
package unnamed

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.priravik.priravik.feature.order.OrderPanelFragment

// Kind 4's names: the panel's root holds the map and the bottom panel (clPanelContainer); the map
// fragment's shared view model.
private val FragmentOrderPanelBinding.panelContainer get() = root
private val FragmentOrderPanelBinding.bottomPanel get() = clPanelContainer
private fun OrderMapFragment.getOrderMapViewModel() = orderMapViewModel

class GlobalLayoutAction(
    private val target: Any,
    private val kind: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            3 -> {
                val view = target as TextView
                // Removing the listener first makes this a one-time action; setting minLines to
                // the current line count keeps the TextView from shrinking below its present
                // lines.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.minLines = view.lineCount
            }
            4 -> {
                val fragment = target as OrderPanelFragment
                try {
                    val binding = fragment.binding
                    // Height left for the map is the container height minus the bottom panel's
                    // height and bottom margin, for example 1800 - 600 - 24 = 1176 px.
                    val mapHeight = binding.panelContainer.measuredHeight - binding.bottomPanel.measuredHeight -
                            ((binding.bottomPanel.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    val agreement = fragment.rentCarAgreementFragment
                    if (agreement != null) {
                        binding.panelContainer.measuredWidth
                        val top = mapHeight.toFloat()
                        val mapOffset = agreement.getOrderMapViewModel().mapOffset
                        // The compare-and-set loop retries until mapOffset holds the new top
                        // value; any Throwable in this branch is swallowed.
                        do {
                            val current = mapOffset.value
                        } while (!mapOffset.compareAndSet(current, top))
                    }
                } catch (_: Throwable) {
                }
            }
        }
    }
}
