package unnamed

import com.google.gson.annotations.SerializedName

/**
 * An auction offer read from JSON, plus two mutable fields tracked locally: when it arrived and
 * whether it awaits confirmation.
 */
data class AuctionOfferDto(
    @SerializedName("OfferId") val offerId: String,
    @SerializedName("Car") val car: String,
    @SerializedName("FeedTime") val feedTime: String?,
    @SerializedName("Distance") val distance: String?,
    @SerializedName("Price") val price: String?,
    @SerializedName("ExpirationTimestamp") val timestamp: Long?,
    @SerializedName("Local_timeReceived") var timeReceived: Long?,
    @SerializedName("Local_waitingConfirm") var waitingConfirm: Boolean?
) {
    companion object {
        /**
         * Copies every field unchanged except waitingConfirm, which becomes true. For example, an
         * input with waitingConfirm null returns a copy with true, and the input itself is not
         * changed.
         */
        fun withWaitingConfirmed(data: AuctionOfferDto) =
            AuctionOfferDto(
                offerId = data.offerId,
                car = data.car,
                feedTime = data.feedTime,
                distance = data.distance,
                price = data.price,
                timestamp = data.timestamp,
                timeReceived = data.timeReceived,
                waitingConfirm = true
            )
    }
}
