package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The local data hub (SP id 127): the stored favourites, trips, tariffs and address suggestions
 * in the application scope.
 */
class TripService(
    val scope: CoroutineScope,
    val favoritesDao: Any?,
    val tripsDao: Any?,
    val tariffs: Any?,
    val addresses: Any?,
) {
    // The stored tariff groups (CardSyncUseCase, SP 126; TariffGroupRepository reads them): one JSON row per group code.
    private val tariffSource get() = tariffs as RemotePointsSource

    suspend fun getTariffGroups(): List<TariffCategory> = tariffSource.fetchPoints().orEmpty().mapNotNull { point ->
        point.tariffJson?.let { runCatching { GsonHelper.gson.fromJson(it, TariffCategory::class.java) }.getOrNull() }
    }

    /** Empties the stored groups before a new set is saved (CardSyncUseCase.syncItems). */
    fun refresh() = tariffSource.dataSource.deleteAll()

    suspend fun saveItems(items: List<Any?>) = tariffSource.savePoints(
        items.filterIsInstance<TariffCategory>().map { LocalPoint(it.code ?: "", GsonHelper.gson.toJson(it)) }
    )

    // What is left of each order's trip, by order id (s7-trip, inferred): the remaining count the
    // trip screen shows and the place it was measured from (TripCoordinator, TripInfoFunctionAdapter2).
    private val remainingTripInfo = ConcurrentHashMap<Long, Pair<Int, GeoPoint>>()

    fun saveRemainingTripInfo(orderId: Long, remaining: Int, point: GeoPoint) {
        remainingTripInfo[orderId] = remaining to point
    }

    fun getRemainingTripInfo(orderId: Long): Pair<Int, GeoPoint>? = remainingTripInfo[orderId]

    fun clearRemainingTripInfo() = remainingTripInfo.clear()
}
