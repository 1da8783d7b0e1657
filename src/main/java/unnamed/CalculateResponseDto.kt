/*
 * Response model holding a calculated price: price strings and details, feed-time parts, route
 * track, distance, type id, and nested warning, demand and shared-intercity objects, each tagged
 * with its key. All fields are nullable vals that default to null. Equality, hashing and toString
 * cover exactly these fifteen fields, so nothing held in BaseResponse affects them.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.ApiResponseBase as BaseResponse

class CalculateResponseDto(marker: Int) : BaseResponse(0) {
    @SerializedName("CurrencyCode")
    val currencyCode: String? = null

    @SerializedName("Price")
    val price: String? = null

    @SerializedName("PriceString")
    val priceString: String? = null

    @SerializedName("PriceSubtitle")
    val priceSubtitle: String? = null

    @SerializedName("PriceDetails")
    val priceDetails: List<PriceDetailDto?>? = null

    @SerializedName("FeedTime")
    val feedTime: String? = null

    @SerializedName("FeedTimeValue")
    val feedTimeValue: String? = null

    @SerializedName("FeedTimeUnit")
    val feedTimeUnit: String? = null

    @SerializedName("RouteTrack")
    val routeTrack: String? = null

    @SerializedName("SharedIntercity")
    val sharedIntercity: SharedIntercityResponseDto? = null

    /**
     * The key Time maps to timeToArrival, unlike the other fields, whose names follow their keys.
     */
    @SerializedName("Time")
    val timeToArrival: Int? = null

    @SerializedName("OrderDistance")
    val orderDistance: Float? = null

    @SerializedName("CalculationWarning")
    val calculationWarning: CalculationWarningDto? = null

    @SerializedName("TypeId")
    val typeId: Int? = null

    @SerializedName("DemandIndicator")
    val demandIndicator: DemandIndicatorDto? = null

    // The tariff advice (SuspendActionContinuation 12, inferred): the tariff class is the type id
    // (2 the shared intercity one), the advice the calculation warning's button and details page.
    val tariffClass: Int? get() = typeId
    val advice: ActionButtonState
        get() = ActionButtonState(
            calculationWarning?.buttonName.orEmpty(),
            calculationWarning?.detailsHeader.orEmpty(),
            calculationWarning?.detailsContent.orEmpty(),
        )

    /**
     * BaseResponse always receives 0, whichever constructor is used.
     */
    constructor() : this(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalculateResponseDto) return false

        // Compares field by field, and lists such as priceDetails compare by content in order.
        return currencyCode == other.currencyCode && price == other.price && priceString == other.priceString && priceSubtitle == other.priceSubtitle && priceDetails == other.priceDetails && feedTime == other.feedTime && feedTimeValue == other.feedTimeValue && feedTimeUnit == other.feedTimeUnit && routeTrack == other.routeTrack && sharedIntercity == other.sharedIntercity && timeToArrival == other.timeToArrival && orderDistance == other.orderDistance && calculationWarning == other.calculationWarning && typeId == other.typeId && demandIndicator == other.demandIndicator
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier scheme, with null counting as 0, so it matches equals. If
        // only price is set, the result is price.hashCode() times 31 to the 13th power, wrapping
        // on Int overflow.
        var result = currencyCode?.hashCode() ?: 0
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (priceString?.hashCode() ?: 0)
        result = 31 * result + (priceSubtitle?.hashCode() ?: 0)
        result = 31 * result + (priceDetails?.hashCode() ?: 0)
        result = 31 * result + (feedTime?.hashCode() ?: 0)
        result = 31 * result + (feedTimeValue?.hashCode() ?: 0)
        result = 31 * result + (feedTimeUnit?.hashCode() ?: 0)
        result = 31 * result + (routeTrack?.hashCode() ?: 0)
        result = 31 * result + (sharedIntercity?.hashCode() ?: 0)
        result = 31 * result + (timeToArrival?.hashCode() ?: 0)
        result = 31 * result + (orderDistance?.hashCode() ?: 0)
        result = 31 * result + (calculationWarning?.hashCode() ?: 0)
        result = 31 * result + (typeId?.hashCode() ?: 0)
        result = 31 * result + (demandIndicator?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Null fields print as the text null.
        return "CalculateResponseDto(" + "currencyCode=" + currencyCode + ", " + "price=" + price + ", " + "priceString=" + priceString + ", " + "priceSubtitle=" + priceSubtitle + ", " + "priceDetails=" + priceDetails + ", " + "feedTime=" + feedTime + ", " + "feedTimeValue=" + feedTimeValue + ", " + "feedTimeUnit=" + feedTimeUnit + ", " + "routeTrack=" + routeTrack + ", " + "sharedIntercity=" + sharedIntercity + ", " + "timeToArrival=" + timeToArrival + ", " + "orderDistance=" + orderDistance + ", " + "calculationWarning=" + calculationWarning + ", " + "typeId=" + typeId + ", " + "demandIndicator=" + demandIndicator + ")"
    }
}
