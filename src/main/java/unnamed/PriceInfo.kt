package unnamed

/**
 * A route's price as the price buttons show it (OrderServiceActionHandler 10, AdditionalOptionsObserver 9,
 * EditTripCallback, RoutePriceUpdater): title and subtitle, its line items (the info button is
 * enabled when there are any), a message, whether ordering at it is enabled, and the trip's
 * remaining time and distance.
 */
data class PriceInfo(
    val title: String? = null,
    val subtitle: String? = null,
    val items: List<Any?> = emptyList(),
    val message: String? = null,
    val enabled: Boolean = true,
    val remainingTime: Int = 0,
    val remainingDistance: Float = 0f,
) {
    /** The line items under the name the trip screens read. */
    val options: List<Any?> get() = items

    val hasItems: Boolean get() = items.isNotEmpty()

    /** The remaining time and distance as EditTripCallback 1 hands them to the route point view. */
    val tripCount: Int get() = remainingTime
    val tripDistance: Float get() = remainingDistance

    /** The price line a carrier row shows (CarrierAdapter): the title. */
    @JvmField val text: String? = title
}
