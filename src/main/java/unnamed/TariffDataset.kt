package unnamed

/**
 * A tariff's service dataset (CoroutineTripLoader 6: only the first tariff decides whether the
 * order-service screen opens): a custom tariff's route settings, the part of a tariff the service
 * screen is built from (isCustomTariff). Inferred: no dataset field stands in the tariff.
 */
fun TaxiTariff.getDataset(): TariffRouteMeta? = routeMeta
