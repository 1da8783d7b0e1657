package unnamed

/**
 * The host screen of PriceDetailsPanel (OrderPanelFragment's listener): shows the loader and
 * toasts. OrderServiceFragment's callback takes the price callbacks alone (UiCallback).
 */
interface PriceDetailsAdapter {
    fun showLoader()

    fun showToast(message: String)

    /** The price callbacks alone, as OrderServiceFragment's callback takes them. */
    interface UiCallback {
        fun highlightPrice()

        fun launchRequest(length: Int, vipid: String?, startTime: String?, endTime: String?)
    }
}
