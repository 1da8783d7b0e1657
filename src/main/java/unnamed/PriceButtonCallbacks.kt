package unnamed

/**
 * What a PriceTextAccentButton reports: a click on its price section opens the price details, one
 * on its text section places the order (OrderPanelFragment: OrderPanelListener2; OrderServiceFragment:
 * SortCallback).
 */
interface PriceButtonCallbacks {
    fun showPriceDetails()

    fun onOrderButtonClick()

    fun onPriceSectionClick() = showPriceDetails()

    fun onTextSectionClick() = onOrderButtonClick()
}

/** The name the button's listeners (OrderPanelListener2, SortCallback) implement it under. */
typealias DateTimeListener = PriceButtonCallbacks
