/*
 * A one-shot layout listener that pads the bottom of the fragment's content area so it stays clear
 * of the add-point panel. Both modes detach on the first layout callback. Both compute the panel's
 * full height from its measured height, its top and bottom margins and its top and bottom padding.
 * Mode 0 always writes that value, while any other mode writes it only when it differs from the
 * current padding.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.priravik.priravik.feature.order_service.OrderServiceFragment

// Sets the content's bottom padding to the full height (margins and paddings included) of the add-point panel.
class OrderServiceLayoutListener(val fragment: OrderServiceFragment, val mode: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            0 -> {
                // Detaching first means each registration runs once, so a relayout caused by the
                // padding change does not call back into this listener.
                view.removeOnLayoutChangeListener(this)
                // Example: measured height 120, margins 8 and 0, padding 4 and 4 gives a bottom
                // padding of 136. If the layout params are not MarginLayoutParams, both margins
                // count as 0.
                UiUtils.updatePaddingBottom(fragment.binding.mainContent.clScrollContainer, fragment.binding.footerPanel.root.measuredHeight + ((fragment.binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((fragment.binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + fragment.binding.footerPanel.root.paddingTop + fragment.binding.footerPanel.root.paddingBottom)
            }
            else -> {
                view.removeOnLayoutChangeListener(this)
                val calculateViewHeight = fragment.binding.footerPanel.root.measuredHeight + ((fragment.binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((fragment.binding.footerPanel.root.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + fragment.binding.footerPanel.root.paddingTop + fragment.binding.footerPanel.root.paddingBottom
                // With an unchanged panel height, the content's padding is left untouched.
                if (fragment.binding.mainContent.clScrollContainer.paddingBottom != calculateViewHeight) {
                    UiUtils.updatePaddingBottom(fragment.binding.mainContent.clScrollContainer, calculateViewHeight)
                }
            }
        }
    }
}
