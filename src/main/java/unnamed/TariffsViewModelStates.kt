package unnamed

/*
 * TariffsViewModel's states under the names the view model builds them by, joined to the order
 * panel's states that OrderPanelObserver2 reads (same fields: buildOrderState's result is kind 2's
 * ServiceUiState, buildTariffItems' result is kind 3's NewOrderTariffsDataset).
 */

typealias TariffState = ServiceUiState

/** buildOrderState's named fields: title, categories, selected ids (as Long, as the panel reads them), category. */
fun TariffState(
    selectedTariffName: String?,
    localTariffs: List<TariffCategory>?,
    selectedTariffIds: List<Number>,
    selectedTariffGroup: TariffCategory?,
) = ServiceUiState(localTariffs, selectedTariffGroup, selectedTariffIds.map { it.toLong() }, selectedTariffName)

val ServiceUiState.selectedTariffIds get() = selectedIds
val ServiceUiState.selectedTariffGroup get() = tariffGroup

typealias TariffsResultModel = NewOrderTariffsDataset

/** buildTariffItems' named fields: the category, the selected ids, the category tabs and the tariff rows. */
fun TariffsResultModel(
    tariffGroup: TariffCategory?,
    selectedTariffIds: List<Any>,
    items: List<Any>,
    tariffItems: List<Any>,
) = NewOrderTariffsDataset(tariffGroup, ArrayList(selectedTariffIds), ArrayList(items), tariffItems)

/** One category tab of buildTariffItems: the category, its title, whether it is the shown one, how many of its tariffs are
 * selected; the panel's category chip (ViewTypeAdapter 5) binds it as Cell. */
typealias TariffGroupItem = Cell

/** A selection hint for one tariff (TariffsViewModel.hintStore: tariff id as text, the hint's text). */
data class Hint(val tariffId: String, val text: String?)

/** The carrier a tariff offers (TaxiTariff.carriers) is the carrier model SelectedInfo. */
typealias Carrier = SelectedInfo

// The model reads TariffsViewModel makes in accessor form.
fun TariffCategory.id() = id
fun TariffCategory.name() = name

/** The category's default tariff: the one marked IsDefault, else its first (inferred). */
fun TariffCategory.defaultTariff() = tariffs?.firstOrNull { it.isDefault == 1 } ?: getFirstTariff()

/** Whether the category shows the category tabs; no field carries it, so every category does (inferred). */
fun TariffCategory.showCategories(): Boolean? = true

fun TaxiTariff.name() = name
fun TaxiTariff.carriers() = carriers
fun TariffDeliveryTimeResponse.tariffId() = tariffId
fun TariffDeliveryTimeResponse.deliveryTime() = time
