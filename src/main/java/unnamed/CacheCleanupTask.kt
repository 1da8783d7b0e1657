/*
 * Runs one of two actions on a recent-event repository keyed by a trip info id. The constructor
 * used selects the action.
 */
package unnamed

import android.os.SystemClock
import unnamed.SavedPlacesRepository
import unnamed.WebSocketEventRoomEntity
import kotlinx.coroutines.CoroutineScope

internal class CacheCleanupTask : suspend (CoroutineScope) -> Any? {

    private val mode: Int
    private val tripInfoId: String
    private val cacheDao: SavedPlacesRepository

    /**
     * Putting the repository first selects the lookup mode.
     */
    constructor(cacheDao: SavedPlacesRepository, tripInfoId: String) {
        mode = 0
        this.cacheDao = cacheDao
        this.tripInfoId = tripInfoId
    }

    /**
     * Putting the id first selects the insert mode.
     */
    constructor(tripInfoId: String, cacheDao: SavedPlacesRepository) {
        mode = 1
        this.tripInfoId = tripInfoId
        this.cacheDao = cacheDao
    }

    /**
     * Both modes use currentTimeMillis, so stored and queried times share one clock across reboots. The
     * result is a Boolean in mode 0 and Unit otherwise.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (mode) {
            // Whether the key was recorded within the last ten minutes
            0 -> cacheDao.repository.findSince(System.currentTimeMillis() - 600_000L, tripInfoId) != null
            else -> {
                val currentTime = System.currentTimeMillis()
                cacheDao.repository.dao.insert(WebSocketEventRoomEntity(tripInfoId, currentTime))
                Unit
            }
        }
    }

}
