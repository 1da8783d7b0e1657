package unnamed

/**
 * The kind of offer the wait-driver panel shows (CancelReasonsHeaderDataset.type): the fixed
 * "wait more" offer, or a server dialog whose code names it (SearchWaitViewModel compares the
 * dialog code with getCode()).
 */
enum class OfferType(private val code: String) {
    WaitMore("WAIT_MORE"),
    IncreasePrice("INCREASE_PRICE"),
    AddDestinationPoint("ADD_DESTINATION_POINT");

    fun getCode(): String = code
}
