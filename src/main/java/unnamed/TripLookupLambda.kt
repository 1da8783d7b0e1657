/*
 * Loads one trip by id, either straight from fetchTrip or through an incremental trips request
 * that also updates the stored change marker and the local trip cache.
 */
package unnamed


class TripLookupLambda(
    val useCache: Boolean,
    val repository: OrderRepository,
    val tripId: Long
) {
    suspend fun invokeSuspend(): Any? {
        val tripResult: Trip?
        val cacheReady: Boolean
        val tripsResponse: TripsResponse?

        if (!useCache) {
            return repository.fetchTrip(tripId)
        } else {
            cacheReady = repository.accountStore.isActive()
            val tripsApi = repository.tripsApi
            // The last saved marker bounds the request; the response's marker is saved only after
            // a non-null, successful response.
            val since = repository.loadLastChanges()
            tripsResponse = tripsApi.getTrips(since)
        }

        if (tripsResponse == null) return null

        val success = tripsResponse.success
        if (!success) return null

        val syncTs = tripsResponse.lastChanges
        repository.saveLastChanges(syncTs)

        val allOrders = tripsResponse.trips
        // lastOrNull lets the latest matching entry win, and joint trips are searched only when no
        // order matches.
        tripResult = allOrders?.lastOrNull { it.id == tripId }

        val foundTrip = tripResult
            ?: tripsResponse.jointTrips?.lastOrNull { it.id == tripId }

        if (foundTrip != null) {
            val matchList = listOf(foundTrip)
            repository.saveTrips(matchList, true, true)
        } else if (cacheReady) {
            repository.deleteTrip(tripId)
        }

        val toTransform = foundTrip ?: return null
        repository.onTripLoaded(toTransform)
        return toTransform
    }
}

// the lookup's names over OrderRepository: the session is active when signed in; the trips request from a
// change marker is the past orders' request (its date left empty: the marker carries none); the found trip is saved
// as the repository saves trips (merged, the listeners told) and handed to the listeners once loaded.
private fun CoroutineDispatchers.isActive(): Boolean = isAuthorized()

private suspend fun TripResultFlow.getTrips(since: LastChangesData?): TripsResponse? = fetchArchivedOrders(null)

private suspend fun OrderRepository.saveTrips(trips: List<Trip>, merge: Boolean, notify: Boolean) = syncTrips(trips, merge, notify)

private suspend fun OrderRepository.onTripLoaded(trip: Trip) = notifyTrips()

private val ShortJointTrip.id: Long get() = getTripId()
