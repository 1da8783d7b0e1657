/*
 * Runs TripService calls on the IO dispatcher; syncItems saves the items only after the refresh
 * has returned.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardSyncUseCase(val repository: TripService) {

    suspend fun refresh() {
        withContext(Dispatchers.IO) { repository.refresh() }
    }

    suspend fun syncItems(items: List<Any?>) {
        withContext(Dispatchers.IO) { repository.refresh() }
        withContext(Dispatchers.IO) { repository.saveItems(items) }
    }
}
