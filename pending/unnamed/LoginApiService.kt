/*
 * Builds a Template from the first tariff group and runs three background operations on
 * Dispatchers.IO. Each of these operations is an IoTask or IoCall bound to this service.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.TripCoordinator as AddressEditHolder
import unnamed.VisibilityHolder as TaxiService

class LoginApiService(
    @JvmField val repository: TripResultFlow,
    @JvmField val dataSource: TariffGroupRepository,
    @JvmField val mapper: AddressEditHolder
) {
    @JvmField
    var cachedItems: List<Any>? = null
    suspend fun loadItems(): Template {
        // If the list is empty or its first group has no tariff, tariffs stay unset and
        // mergeServices receives null. Otherwise the tariffs become the single classId of the
        // first tariff, and its services are copied into a mutable list.
        return Template(0).also {
            var services: MutableList<TaxiService>? = null
            dataSource.loadItems().firstOrNull()?.also { group ->
                group.getFirstTariff()?.also { tariff ->
                    it.setTariffs(arrayListOf(tariff.classId))
                    services = tariff.services?.toMutableList()
                }
            }
            it.mergeServices(services, true)
        }
    }

}
