/*
 * Both entry points ignore their argument and only trigger a repository sync.
 */
package unnamed

class SyncJobCoroutine(private val repository: SyncRepository) {

    suspend fun runForList(items: List<*>) {
        repository.sync()
    }

    suspend fun runForEvent(event: SyncEvent) {
        repository.sync()
    }
}
