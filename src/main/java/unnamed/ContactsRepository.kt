package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The push inbox (SP id 241): PushMessageProcessor saves a stored push on [dispatcher]; no
 * first-commit class found.
 */
class ContactsRepository(val dispatcher: CoroutineDispatcher, localSource: LocationSource) {
    private val localSource: Lazy<ContactsLocalSource> = LazyFactory.create { localSource.get() as ContactsLocalSource }

    fun save(entity: PushMessageEntity) {
        localSource.value.insert(entity)
    }

    /** Empties the inbox (ApiClient variant 2's fetchTickets at logout). */
    fun clear() {
        localSource.value.clear()
    }

    /** One stored push by its uuid (ApiClient.fetchResource 8). */
    fun find(uuid: String): PushMessageEntity? = localSource.value.find(uuid)
}
