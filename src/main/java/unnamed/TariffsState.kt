package unnamed

/**
 * The edit-trip screen's tariff row (EditTripUiObserver kind 4): the tariffs to list, whether the
 * rider may change them, the chosen one and the extra rows shown after the list.
 */
data class TariffsState(
    val tariffs: ArrayList<TaxiTariff>?,
    val enabled: Boolean,
    val selectedTariff: TaxiTariff?,
    val additionalItems: List<TaxiTariff>?
)
