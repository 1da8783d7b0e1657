package unnamed

/**
 * The trip view model's offers as TripProgressTimer reads them (offerActions.handler.getValue()):
 * the same list RouteAdapter expires through offers.manager.
 */
class OfferActions(offers: MutableValue<List<Any?>>) {
    @JvmField val handler: Lazy<OfferHandler> = lazyOf(OfferHandler(offers.manager.value))
}

/** An offer whose countdown ran out (TripProgressTimer.onFinish) leaves the list, as an expired one does. */
class OfferHandler(private val manager: OfferListManager) {
    fun onOfferTimeout(offerId: String) = manager.expireOffer(offerId)
}
