package unnamed

/**
 * The tariff categories the order panel shows in category mode (OrderPanelObserver2 kind 4,
 * TariffCategoryAdapter): the tariffs, the selected one and the selection's info (title).
 */
data class ExtrasUiState(
    val tariffList: List<TaxiTariff>? = null,
    val selectedTariff: TaxiTariff? = null,
    val hasOrder: SelectedInfo? = null,
) {
    // TariffsViewModel.findSelectedTariff builds it under the names above (its SelectedInfo);
    // the panel reads these.
    val items get() = tariffList
    val tariff get() = selectedTariff
    val selectedInfo get() = hasOrder
}
