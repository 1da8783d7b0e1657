package unnamed

/**
 * This adds nothing to BaseStore; it only fixes the element type to StoredRecord.
 */
class RecordTypeHolder: BaseStore<StoredRecord>()
