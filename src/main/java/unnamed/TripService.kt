package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The local data hub (SP id 127): the stored favourites, trips, tariffs and address suggestions
 * in the application scope.
 */
class TripService(
    val scope: CoroutineScope,
    val favoritesDao: Any?,
    val tripsDao: Any?,
    val tariffs: Any?,
    val addresses: Any?,
)
