package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * RoutePriceUpdater's price request (priceApi.sendRequest): the route's params POSTed to the backend's price
 * calculation (CalculateTripEndpoint: the app version and the ride's id, -1 for a route not ordered yet), the answer as a
 * PriceInfo (IntentExtras.toDomainModel); Failure when no answer came.
 */
class PriceApi(private val requests: CoroutineDispatchers, private val appInfo: AppEnvironment) {
    suspend fun sendRequest(rideId: Long, params: Map<*, *>): CalculationResult = withContext(Dispatchers.IO) {
        val path = CalculateTripEndpoint.CALCULATE_TRIP.path.format(appInfo.appVersion(), rideId)
        val answer = requests.post(path, params, CalculateResponseDto::class.java)
        if (answer != null) Success(IntentExtras.toDomainModel(answer, rideId)) else Failure(null)
    }
}
