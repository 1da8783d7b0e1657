package unnamed

/** Hears a tariff change (MultiTaskHandler kind 2: the order panel's tariff list). */
interface TariffListener {
    fun onTariffChanged(tariff: TaxiTariff?)
}
