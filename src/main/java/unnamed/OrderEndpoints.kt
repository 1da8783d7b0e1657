package unnamed

/** The order placement endpoints (EventBus): paths relative to the resolved host. */
enum class OrderEndpoints(val path: String) {
    /** Places the order on an auction offer (POST orderId, offerId). */
    PLACE_AN_ORDER("PlaceAnOrder"),

    /** Places the order with the rider's own offer (POST orderId, offerId). */
    PLACE_AN_ORDER_WITH_OFFER("PlaceAnOrderWithOffer");

    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** The answer to an order placement (OfferResponseAction reads it as AuthResult: its message). */
class PlaceOrderResponse(@com.google.gson.annotations.SerializedName("Message") val message: String? = null)
