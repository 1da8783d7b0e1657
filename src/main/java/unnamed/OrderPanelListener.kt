package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

class OrderPanelListener(private val fragment: OrderPanelFragment) : PriceDetailsAdapter, StringCallback {
    override fun showLoader() {
        fragment.binding.panelContainer.showReplace(1)
    }

    override fun showToast(message: String) {
        // requireContext throws if the fragment is not attached to a context.
        CollectHelper.showToast(
            fragment.requireContext(),
            message
        )
    }

    override fun onValue(value: String) = showToast(value)
}

// the StringCallback's value is the message showToast shows (its one String member);
// the panel's loader is the order (price) button's, as ObserverDispatcher 15 loads the services
// screen's order button.
private val FragmentOrderPanelBinding.panelContainer get() = bOrder
private fun com.priravik.feature.widget.PriceTextAccentButton.showReplace(state: Int) = setLoading(state == 1)
