/*
 * Sends an entry's id and data to the repository and remembers the ids of the calls that
 * succeeded.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import unnamed.ErrorHandler as ScopeErrorHandler
import java.util.Vector

class HistoryRecorder(private val repository: ApiClient, val tripInfoRepository: TariffGroupRepository) {

    init {
        val job = kotlinx.coroutines.Job()
        val defaultDispatcher = Dispatchers.Default
        kotlinx.coroutines.CoroutineScope(job + Dispatchers.IO + ScopeErrorHandler(this))
    }

    val shownIds = Vector<Long>()

    /**
     * Returns true only for a Success; a null entry throws at the !! before any call.
     */
    suspend fun recordItem(entry: HistoryEntry?): Boolean {
        val itemId = entry!!.id
        val bundle = entry.data
        return if (repository.submitRating(itemId, bundle) is Success) {
            shownIds.add(itemId)
            true
        } else {
            false
        }
    }
}
