package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The trip settings (SP id 133) over the in-memory cache (SP id 114) and the local data hub (SP id
 * 127): each trip's stored details, and when each account kind's changes were last seen.
 */
class TripSettings(val cache: Any?, val dataHub: Any?) {

    /** Elapsed-realtime stamp of the last seen changes, by account kind. */
    val lastSeenTimes = ConcurrentHashMap<Int, Long>()

    val dao get() = (dataHub as TripService).tripsDao as TripsLocalSource

    suspend fun saveDetails(details: TrackOrder) = withContext(Dispatchers.IO) { dao.save(details) }
}
