package unnamed

/**
 * The tariff options the order panel shows (OrderPanelObserver2 kind 2, new tariffs adapter): the
 * categories, the selected category with its selected tariff ids, and the title of the selection.
 */
data class ServiceUiState(
    val categories: List<TariffCategory>? = null,
    val tariffGroup: TariffCategory? = null,
    val selectedIds: List<Long> = emptyList(),
    val title: String? = null,
)
