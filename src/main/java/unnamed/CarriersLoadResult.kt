package unnamed

/**
 * What TariffsViewModel2.resolveSelectedTariffs posts: the tariffs of the order's carrier and the
 * selected tariff and carrier.
 */
data class CarriersLoadResult(
    val items: List<TaxiTariff>?,
    val selectedTariff: TaxiTariff?,
    val selectedCarrier: SelectedInfo?,
    val agreementWasSigned: Boolean,
)
