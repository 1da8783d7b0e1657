package unnamed

/**
 * What the order panel's price button shows (OrderPanelObserver 11, the order view model's
 * highlightedTariff): the price title and subtitle, whether the price shows, the price details
 * behind the button, and the route progress (a whole part and a fraction). Fields from the reader.
 */
data class RoundedPaymentData(
    val title: String? = null,
    val subtitle: String? = null,
    val isPriceVisible: Boolean = false,
    val details: List<Any?> = emptyList(),
    val routeValue: Int = 0,
    val routeFraction: Float = 0f,
)
