package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * SwitchingProvider id 342: over SavedPlacesLocalSource (343); AppComponent.lazyDelegateBundle() takes it.
 * CacheCleanupTask (as RecentEventTracker) checks and records recent events through [repository].
 */
class SavedPlacesRepository(io: CoroutineDispatcher, private val localSource: LocationSource) {
    /** Where its database work runs (EventDispatcher's withContext). */
    val context: CoroutineDispatcher = io

    val repository: SavedPlacesLocalSource
        get() = localSource.value as SavedPlacesLocalSource

    /** Whether a socket event of [id] was handled within the last ten minutes (CacheCleanupTask, lookup mode). */
    suspend fun isProcessed(id: String): Boolean = CacheCleanupTask(this, id).invoke(CoroutineScope(context)) as Boolean

    /** Records the socket event of [id] as handled now (CacheCleanupTask, insert mode). */
    suspend fun markProcessed(id: String) {
        CacheCleanupTask(id, this).invoke(CoroutineScope(context))
    }
}
