package unnamed

/**
 * What TariffsViewModel2.loadOrderTariffs posts: the tariff groups, the order's tariff ids and
 * their group.
 */
data class TariffsLoadResult(
    val items: List<TariffCategory>,
    val selectedTariffs: List<Int>?,
    val tariffGroup: TariffCategory?,
    val agreementWasSigned: Boolean,
)
