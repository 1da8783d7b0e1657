package unnamed

import android.view.View

/** What the order panel (OrderPanelFragment) offers the screen around it. */
interface OrderPanelHost {
    fun onPanelReset(x: Boolean)

    fun hideMapHint()

    fun getOrderButton(): View
}
