package unnamed

import androidx.lifecycle.LiveData

/**
 * SuspendCaseLambda 16-18's source: whether the change list its [dao] keeps for an id
 * holds a created, an updated or a deleted entry (the case's HistoryEntry; the package's HistoryEntry
 * is the "I'm out" record, so this one is HistoryChange).
 */
class HistorySource(@JvmField val dao: HistoryDao)

interface HistoryDao {
    /** The entries kept for [id], oldest first; the list again on each change. */
    fun entriesFor(id: Long): LiveData<List<HistoryChange>>
}

sealed class HistoryChange

class CreatedEntry : HistoryChange()

class UpdatedEntry : HistoryChange()

class DeletedEntry : HistoryChange()
