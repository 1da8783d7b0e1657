package unnamed

/**
 * Hears a tariff change (MultiTaskHandler kind 2: the order panel's tariff list, a TaxiTariff; kind 11: a tariffs
 * panel's options list, its tapped TariffCategory).
 */
interface TariffListener {
    fun onTariffChanged(tariff: TariffInfo?)
}
