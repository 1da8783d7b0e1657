package unnamed

/**
 * The host screen of PriceDetailsPanel: OrderPanelFragment's listener shows the loader and toasts
 * and takes the price callbacks; OrderServiceFragment's callback takes only the price callbacks.
 */
interface PriceDetailsAdapter : PriceDetailsAdapter.UiCallback {
    fun showLoader()

    fun showToast(message: String)

    /** The price callbacks: pulse the price button; request a bid for the chosen length and time. */
    interface UiCallback {
        fun highlightPrice()

        fun launchRequest(length: Int, vipid: String?, startTime: String?, endTime: String?)
    }
}
