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

    /**
     * The calculation's form (IntentExtras.toDomainModel): the price string and subtitle, its line items, and the
     * time to arrival and distance; the rest no screen shows.
     */
    constructor(
        id: Long?, currencyCode: String?, price: String?, priceString: String?, priceSubtitle: String?,
        priceDetails: List<ShareOption>, feedTime: String?, feedTimeValue: String?, feedTimeUnit: String?, routeTrack: String?,
        sharedIntercity: IntercityFlags, timeToArrival: Int?, calcDistance: Float?, actionButtonState: ActionButtonState,
        typeId: Int?, demandIndicator: DemandIndicator,
    ) : this(priceString, priceSubtitle, priceDetails, null, true, timeToArrival ?: 0, calcDistance ?: 0f) {
        this.price = price
        currency = currencyCode
        demand = demandIndicator
    }

    /** What OrderTracker.logCalculation logs of a calculation: price, currency, line items, demand; the calculation holds no marker. */
    var price: String? = null
    var currency: String? = null
    var demand: DemandIndicator? = null
    val details: List<Any?> get() = items
    val marker: String? get() = null

    companion object {
        @JvmField val EMPTY = PriceInfo()
    }
}

/** A price line item (title, value, details), as IntentExtras.toDomainModel maps them. */
data class ShareOption(val title: String, val value: String, val details: String)

/** A shared intercity ride's flags (IntentExtras.toDomainModel). */
data class IntercityFlags(val isShared: Int, val shareCount: Boolean, val userRequest: Boolean)

/** The demand level the calculation reports (IntentExtras.toDomainModel). */
data class DemandIndicator(val level: String, val color: String, val header: String, val description: String, val imageUrl: String) {
    companion object {
        @JvmField val DEFAULT = DemandIndicator("none", "", "", "", "")
    }
}
