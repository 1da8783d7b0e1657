package unnamed

/** Told which tariff the rider picked in a tariff list (TariffCategoryAdapter, ViewTypeAdapter). */
interface TariffCategoryListener {
    fun onTariffSelected(tariff: TaxiTariff)

    /** A category chip was tapped (ViewTypeAdapter 5): its first tariff is the pick (inferred). */
    fun onCategorySelected(category: TariffCategory?) {
        category?.getFirstTariff()?.let { onTariffSelected(it) }
    }
}
