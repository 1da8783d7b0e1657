package unnamed

/** A parcel delivery tariff the service screen offers (OrderServiceActions 5 picks one by id and saves it as "ParcelDeliveryTariff"). */
data class ParcelTariff(val id: String)
