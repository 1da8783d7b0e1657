/*
 * Holds one tariff row's display state (text, time, price, and selection, info and urgency flags),
 * and toString prints it under the name NewTariffItem.
 */
package unnamed

data class Cell2(
    @JvmField
    val tariff: TaxiTariff,
    val text: String,
    val time: Int,
    val price: String,
    val isSelected: Boolean,
    val hasInfo: Boolean,
    val isHighlightUrgent: Boolean,
    val isOverrideUrgentDeliveryTime: Boolean
) {
    // TariffAdapter's row reads these: the info icon, time, fast styling, name, price and selection.
    @JvmField val showInfo: Boolean = hasInfo
    @JvmField val timeText: String = if (time > 0) time.toString() else ""
    @JvmField val isFast: Boolean = isHighlightUrgent
    @JvmField val tariffName: String = text
    @JvmField val priceText: String = price
    @JvmField val selected: Boolean = isSelected
    /** The price text's colour; null keeps the view's own. */
    @JvmField val priceColor: Int? = null

    // DiffCallbacks 16 (TariffAdapter's rows) compares the row under these names: its payloads are the ones
    // TariffAdapter applies (selection, name, price), the time is compared alone.
    val field get() = tariff
    val enabled get() = isSelected
    val count get() = price
    val hint get() = time

    override fun toString(): String =
        "NewTariffItem(tariff=$tariff, text=$text, time=$time, price=$price, isSelected=$isSelected, " +
            "hasInfo=$hasInfo, isHighlightUrgent=$isHighlightUrgent, " +
            "isOverrideUrgentDeliveryTime=$isOverrideUrgentDeliveryTime)"
}
