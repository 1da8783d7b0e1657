/*
 * Resolves a city by id and passes it on: findCity searches the city cache first and falls back to
 * a remote fetch, and both paths end in submitCityQuery. That method builds a host request from
 * the stored session and the city, and hands the request to the host resolver. It then sends a
 * login that carries the city id. The six sources are wrapped by LazyFactory and cast to their
 * concrete types where they are used.
 */
package unnamed

import unnamed.TripMapLoader as RouteFetcher
import unnamed.UserLocation as City
import unnamed.DependencyLookup as SourceInitializer

class CityResolver(
    hostResolver: LocationSource,
    sessionProvider: LocationSource,
    cityApi: LocationSource,
    cityCache: LocationSource,
    locationProvider: LocationSource,
    cityFinder: LocationSource
) {

    val hostResolver = LazyFactory.create(SourceInitializer(hostResolver, 8))
    val sessionProvider = LazyFactory.create(SourceInitializer(sessionProvider, 9))
    val cityApi = LazyFactory.create(SourceInitializer(cityApi, 10))
    val cityCache = LazyFactory.create(SourceInitializer(cityCache, 11))
    val locationProvider = LazyFactory.create(SourceInitializer(locationProvider, 12))
    val cityFinder = LazyFactory.create(SourceInitializer(cityFinder, 13))

    suspend fun findCity(cityId: Int): Any? {
        // The cache is searched against the city list, which is loaded on the IO dispatcher that
        // locationProvider supplies.
        val city = (cityCache.value as CityCache).find(cityId, CityListLoader.loadCities((locationProvider.value as DispatcherProvider).ioDispatcher()))

        if (city != null) {
            return submitCityQuery(city)
        }

        val result = (cityFinder.value as RouteFetcher).fetchRoute(null, null, cityId)
        // Anything other than a Success with a non-null value returns a Failure here, so
        // submitCityQuery only ever receives a city.
        val fetchedCity = (result as? Success)?.value as City? ?: return Failure(Exception("City not found"))

        return submitCityQuery(fetchedCity)
    }

    suspend fun submitCityQuery(city: City): Any? {
        val session = (sessionProvider.value as CredentialsStore).getSettings()
        val location = session.location

        // With no stored location, userId and datacenterGuid stay null; the city's id and name
        // fill the two short fields.
        val order = HostRequest(
            userId = location?.userId,
            datacenterGuid = location?.datacenterGuid,
            shortLabel = city.id,
            shortCode = city.name
        )

        (hostResolver.value as HostResolverImpl).let { resolver ->
            resolver.pendingRequest = order
            // The request is assigned before resolve() is called, so resolve() runs with this
            // city's request pending.
            resolver.resolve()
        }

        // Whatever sendLogin returns is also what findCity returns once it has found a city.
        return (cityApi.value as HelloSender).sendLogin(
            authKey = session.authKey,
            phone = session.phone,
            cityId = city.id,
            reason = "city"
        )
    }
}
