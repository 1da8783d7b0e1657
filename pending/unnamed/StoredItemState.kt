package unnamed

/**
 * Store for a single StoredItem; it declares no members of its own.
 */
class StoredItemState : BaseStore<StoredItem>()
