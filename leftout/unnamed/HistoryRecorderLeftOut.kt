/*
 * HistoryRecorder's recordItem, which nothing in the tree calls and whose reads (HistoryEntry,
 * ApiClient.deleteRecentAddress) exist nowhere (DECISION 2), moved here verbatim. Left out of the build.
 */
package unnamed

class HistoryRecorderLeftOut {
    /**
     * Returns true only for a Success; a null entry throws at the !! before any call.
     */
    suspend fun recordItem(entry: HistoryEntry?): Boolean {
        val itemId = entry!!.id
        val bundle = entry.data
        return if (repository.deleteRecentAddress(itemId, bundle) is Success) {
            shownIds.add(itemId)
            true
        } else {
            false
        }
    }
}
