package unnamed

import javax.inject.Provider
import kotlinx.coroutines.withContext

/**
 * CityResolver's reading of the region loader (SP 67) as the source its city list loads from:
 * the region loader holds the remote config repository (SP 66), whose api client and request
 * context the served cities are fetched through (TripRemoteSource's GetCities). Inferred (A).
 */
typealias DispatcherProvider = RegionLoader

fun RegionLoader.ioDispatcher(): TripRemoteSource {
    val repository = remoteConfig.value as RemoteConfigRepository
    return TripRemoteSource(
        LocationSource.lazy(Provider { repository.apiClient.value }),
        LocationSource.lazy(Provider { repository.requestClient.value }),
    )
}

/** The load that fills CityResolver's city cache: every served city, off the main thread. */
object CityListLoader {
    fun loadCities(source: TripRemoteSource): suspend () -> List<UserLocation> =
        { withContext(kotlinx.coroutines.Dispatchers.IO) { source.loadCities() } }
}

/** A city change CityResolver hands the host resolver: the city the next sign-in is sent for. */
data class HostRequest(val userId: Int?, val datacenterGuid: String?, val shortLabel: Int, val shortCode: String)
