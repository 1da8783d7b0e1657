package unnamed

/**
 * One row of the tariffs panel, as TariffsPanelViewModel.loadTariffItems builds it from a tariff of
 * the chosen category and onTariffToggled takes it back when tapped: the tariff's id and category,
 * its texts, title from the panel's titles and icon from its icons (by id), whether it is selected,
 * whether the category allows several, whether the info button shows, whether the tariff can be
 * ordered, the wallet flags, its badge text and its picture resource (0 for none).
 */
data class TariffItem(
    val id: Int,
    val categoryCode: String,
    val title: String?,
    val description: String?,
    val label: String?,
    val priceText: String?,
    val icon: Int?,
    val isSelected: Boolean,
    val isMultiSelect: Boolean,
    val tariffInfoEnabled: Boolean,
    val isAvailable: Boolean,
    val walletEnabled: Boolean,
    val isKasproWallet: Boolean,
    val badgeText: String?,
    val iconResId: Int,
) {
    /** The name the panel's row actions read it under (TariffsPanelActions 3). */
    val selected get() = isSelected
}

/**
 * TariffsViewModel.buildTariffItems's row under its argument names: a Cell2 (the row the tariff
 * selection lists show, as TariffSearchStateBuilder builds it with the same eight values).
 */
fun TariffItem(
    tariff: TaxiTariff,
    name: String,
    deliveryTime: Int,
    hint: String,
    isSelected: Boolean,
    isChecked: Boolean,
    showHint: Boolean,
    showDeliveryTime: Boolean,
) = Cell2(tariff, name, deliveryTime, hint, isSelected, isChecked, showHint, showDeliveryTime)
