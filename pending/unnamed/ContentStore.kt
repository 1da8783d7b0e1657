package unnamed

/**
 * Specializes BaseStore for StoredContent and adds no members of its own.
 */
class ContentStore : BaseStore<StoredContent>()
