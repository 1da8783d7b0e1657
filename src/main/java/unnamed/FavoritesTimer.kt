package unnamed

import kotlin.time.Duration

/** How long favourite marks still count (DataSourceRepository.isFavorite). */
interface FavoritesTimer {
    fun remaining(): Duration
}

/** The ids marked favourite. */
interface FavoritesStore {
    val ids: Set<Long>
}
