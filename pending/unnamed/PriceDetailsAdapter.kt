package unnamed

/**
 * The host screen of PriceDetailsPanel (OrderPanelFragment's listener): shows the loader and
 * toasts, pulses the price button and requests a bid for the chosen length and time.
 */
interface PriceDetailsAdapter {
    fun showLoader()

    fun showToast(message: String)

    fun highlightPrice()

    fun launchRequest(length: Int, vipid: String?, startTime: String?, endTime: String?)

    /** The price callbacks alone, as OrderServiceFragment's callback takes them. */
    interface UiCallback {
        fun highlightPrice()

        fun launchRequest(length: Int, vipid: String?, startTime: String?, endTime: String?)
    }
}
