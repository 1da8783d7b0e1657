package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class TripCoordinator(
    private val logger: TripLogger,
    val service: TripService
) {

    private val counters = ConcurrentHashMap<Int, Long>()

    // s7-trip (inferred from TripInfoFunctionAdapter/2): what is left of each order's trip, by
    // order id: the remaining count the trip screen shows and the place it was measured from.
    private val remainingTripInfo = ConcurrentHashMap<Long, Pair<Int, GeoPoint>>()

    suspend fun saveRemainingTripInfo(orderId: Long, remaining: Int, point: GeoPoint) {
        remainingTripInfo[orderId] = remaining to point
    }

    /** The saved remaining info of an order, or null when none was saved. */
    suspend fun getRemainingTripInfo(orderId: Long): Pair<Int, GeoPoint>? = remainingTripInfo[orderId]

    // LogoutInteractor (s8-misc, LoginApiService.mapper): the kept trip data goes at logout.
    fun clear() {
        counters.clear()
        remainingTripInfo.clear()
    }
}
