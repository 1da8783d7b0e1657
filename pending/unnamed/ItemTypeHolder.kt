package unnamed

/**
 * This adds nothing to BaseStore; it only fixes the element type to StoredItem.
 */
class ItemTypeHolder: BaseStore<StoredItem>()
