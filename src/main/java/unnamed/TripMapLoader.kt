package unnamed

import kotlin.coroutines.cancellation.CancellationException

/** City fetcher of CityResolver (id 311, its RouteFetcher); no first-commit class found (SP id 313). */
class TripMapLoader(
    private val tripRemoteSource: LocationSource,
) {
    /**
     * The served city of [cityId] as Success, else Failure; a failed request is a Failure too.
     * The rider's position (lat, lon) plays no part in a lookup by id.
     */
    suspend fun fetchRoute(lat: Double?, lon: Double?, cityId: Int): CalculationResult = try {
        (tripRemoteSource.value as TripRemoteSource).loadCities().firstOrNull { it.id == cityId }
            ?.let { Success(it) } ?: Failure(NoSuchElementException("City $cityId"))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(e)
    }
}
