package unnamed

/** What the trip screen tells its view model about an offer (TripProgressTimer: its countdown ended). */
fun interface OfferHandler {
    fun onOfferTimeout(offerId: String)
}

/**
 * OrderViewModel2.offerActions: the handler of the trip's offers over its offer list; a
 * timed-out offer expires as RouteAdapter's expired row does (offers.manager.expireOffer).
 */
class OfferActions(offers: MutableValue<List<Any?>>) {
    @JvmField
    val handler: Lazy<OfferHandler> = lazy { OfferHandler { offerId -> offers.manager.value.expireOffer(offerId) } }
}
