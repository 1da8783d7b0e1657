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
    // CoroutineStep 7-10's remote requests and parser (no line sets the api; nothing builds those kinds).
    lateinit var api: TripServiceApi
    val json: com.google.gson.Gson get() = GsonHelper.gson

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

    // What is left of each order's trip, by order id (inferred): the remaining count the
    // trip screen shows and the place it was measured from (TripCoordinator, TripInfoFunctionAdapter2).
    private val remainingTripInfo = ConcurrentHashMap<Long, Pair<Int, GeoPoint>>()

    fun saveRemainingTripInfo(orderId: Long, remaining: Int, point: GeoPoint) {
        remainingTripInfo[orderId] = remaining to point
    }

    fun getRemainingTripInfo(orderId: Long): Pair<Int, GeoPoint>? = remainingTripInfo[orderId]

    fun clearRemainingTripInfo() = remainingTripInfo.clear()

    // the local trips table TripCoordinator works over (inferred from its calls): the rider's orders (common
    // trips) and short joint trips by id. "dispatch" clears a type (all of them with dispatchTrips), a batch is saved
    // over the stored ones, an order's details go to the trip details store (tripsDao); a trip is expired once its
    // deadline passed; actives are the trips not closed (counterId names no subset the tree holds, so all count).
    private val commonTrips = ConcurrentHashMap<Long, OrderStatus>()
    private val shortJointTrips = ConcurrentHashMap<Long, ShortJointTrip>()

    fun dispatchTrips() {
        commonTrips.clear()
        shortJointTrips.clear()
    }

    fun dispatchCommonTrips() = commonTrips.clear()

    fun dispatchShortJointTrips() = shortJointTrips.clear()

    fun initCounter(counterId: Int) = Unit

    fun findOrder(id: Long): OrderStatus? = commonTrips[id]

    fun findTrip(id: Long): ShortJointTrip? = shortJointTrips[id]

    fun isExpired(trip: Trip): Boolean = trip.getDeadlineTimestamp().let { it > 0 && it < System.currentTimeMillis() }

    fun calculateCount(counterId: Int?): Int = commonTrips.values.count { !it.isTripClosed() }

    fun getShortJointTripCount(): Int = shortJointTrips.values.count { !it.isTripClosed() }

    fun getActives(counterId: Int? = null): List<Trip>? = commonTrips.values.filterNot { it.isTripClosed() }

    fun getServicingShortJointTrips(): List<Trip> = shortJointTrips.values.filterNot { it.isTripClosed() }

    fun dispatchOrder(order: TrackOrder) = (tripsDao as TripsLocalSource).save(order)

    /** The trips' local source under the name CacheSyncTask 2's cache trim reads. */
    val tripDao get() = tripsDao as TripsLocalSource

    fun dispatchBatch(orders: List<OrderStatus>) = orders.forEach { commonTrips[it.getTripId()] = it }

    fun rescheduleBatch(trips: List<ShortJointTrip>) = trips.forEach { shortJointTrips[it.getTripId()] = it }
}
