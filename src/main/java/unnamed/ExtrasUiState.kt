package unnamed

/**
 * The tariff categories the order panel shows in category mode (OrderPanelObserver2 kind 4,
 * TariffCategoryAdapter): the tariffs, the selected one and the selection's info (title).
 */
data class ExtrasUiState(
    val items: List<TaxiTariff>? = null,
    val tariff: TaxiTariff? = null,
    val selectedInfo: SelectedInfo? = null,
)
