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
}
