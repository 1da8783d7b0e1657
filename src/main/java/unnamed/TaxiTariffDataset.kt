package unnamed

/**
 * What the order-service screen opens with for a tariff (CoroutineTripLoader 6: the order's first
 * tariff decides): its service fields, null when it has none. Inferred.
 */
fun TaxiTariff.getDataset(): List<VisibilityHolder>? = services?.takeIf { it.isNotEmpty() }
