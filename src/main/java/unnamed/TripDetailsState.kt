package unnamed

/**
 * The edit-trip screen's trip-details row (EditTripUiObserver kind 5): the items to list, whether
 * they can be changed, the chosen one and the details text shown under it.
 */
data class TripDetailsState(
    val items: List<TaxiTariff>?,
    val enabled: Boolean,
    val selectedItem: TaxiTariff?,
    val details: String?
)
