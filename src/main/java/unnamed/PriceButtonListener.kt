package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel

/**
 * A price button's callbacks by kind (written from its uses): 2 the price details
 * panel's order button (PriceDetailsPanel), which closes the details and orders as the order panel's
 * own button does (OrderPanelListener2), or as the host's listener does (the service screen), and whose price section, tapped again, closes the details.
 * [host] is the screen it was made for (TicketMessagesAdapter reads it so).
 */
class PriceButtonListener(private val target: Any?, private val kind: Int) : PriceButtonCallbacks {
    val host: Any? get() = target

    override fun showPriceDetails() {
        if (kind == 2) (target as PriceDetailsPanel).dismiss()
    }

    override fun onOrderButtonClick() {
        if (kind == 2) {
            val panel = target as PriceDetailsPanel
            val orderPanel = panel.parentFragment as? OrderPanelFragment
            panel.dismiss()
            orderPanel?.let { OrderPanelListener2(it).onOrderButtonClick() }
            if (orderPanel == null) panel.listener?.onOrderButtonClick()
        }
    }
}
