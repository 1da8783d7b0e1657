package unnamed

/** Told which tariff the rider picked in a tariff list (TariffCategoryAdapter, ViewTypeAdapter). */
interface TariffCategoryListener {
    fun onTariffSelected(tariff: TaxiTariff)
}
