package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * SwitchingProvider id 342: over SavedPlacesLocalSource (343); AppComponent.lazyDelegateBundle() takes it.
 * CacheCleanupTask (as RecentEventTracker) checks and records recent events through [repository].
 */
class SavedPlacesRepository(io: CoroutineDispatcher, private val localSource: LocationSource) {
    val repository: SavedPlacesLocalSource
        get() = localSource.value as SavedPlacesLocalSource
}
