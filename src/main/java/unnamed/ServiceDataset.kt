package unnamed

import java.io.Serializable

/** The tariffs the order-service screen opens with, saved under "OrderServiceDataset" (OrderViewModel.start). */
data class ServiceDataset(val tariffs: List<TaxiTariff>?) : Serializable
