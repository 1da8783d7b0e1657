package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class TripCoordinator(
    private val logger: TripLogger,
    val service: TripService
) {

    private val counters = ConcurrentHashMap<Int, Long>()

    // s7-trip (inferred from TripInfoFunctionAdapter/2): what is left of each order's trip is kept
    // by the service (TripInfoFunctionAdapter2 reads it there).
    suspend fun saveRemainingTripInfo(orderId: Long, remaining: Int, point: GeoPoint) =
        service.saveRemainingTripInfo(orderId, remaining, point)

    /** The saved remaining info of an order, or null when none was saved. */
    suspend fun getRemainingTripInfo(orderId: Long): Pair<Int, GeoPoint>? = service.getRemainingTripInfo(orderId)

    // LogoutInteractor (s8-misc, LoginApiService.mapper): the kept trip data goes at logout.
    fun clear() {
        counters.clear()
        service.clearRemainingTripInfo()
    }
}
