package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The trip settings (SP id 133) over the in-memory cache (SP id 114) and the local data hub (SP id
 * 127): each trip's stored details.
 */
class TripSettings(val cache: Any?, val dataHub: Any?) {

    val dao get() = (dataHub as TripService).tripsDao as TripsLocalSource

    suspend fun saveDetails(details: TrackOrder) = withContext(Dispatchers.IO) { dao.save(details) }

    // The user's trips as last saved (OrderRepository), kept in the in-memory cache (SP id 114).
    private fun stored(): List<Trip> = ((cache as ActiveOrderHolder).get(TRIPS) as List<*>?)?.filterIsInstance<Trip>().orEmpty()

    /** The stored trips of [type], or all of them when [type] is null. */
    fun loadTrips(type: Any?): List<Trip> = stored().filter { type == null || it.getType() == type }

    /** How many stored trips are of [type] (all for null; OrderRepository.loadProfileState). */
    fun countTrips(type: Any?): Int = loadTrips(type).size

    /** When the trips of each kind were last marked seen (OrderRepository.markLastSeen, elapsed time). */
    val lastSeenTimes = java.util.concurrent.ConcurrentHashMap<Any, Long>()

    fun saveTrips(trips: List<Trip>) = (cache as ActiveOrderHolder).logOrder(ArrayList(trips), TRIPS)

    fun findTrip(tripId: Long): Trip? = stored().firstOrNull { it.getTripId() == tripId }

    /** True when a trip with [tripId] was stored and is now removed. */
    fun removeTrip(tripId: Long): Boolean {
        val trips = stored()
        val rest = trips.filterNot { it.getTripId() == tripId }
        if (rest.size == trips.size) return false
        saveTrips(rest)
        return true
    }

    private companion object {
        const val TRIPS = "StoredTrips"
    }
}
