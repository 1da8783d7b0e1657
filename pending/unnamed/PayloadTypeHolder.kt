package unnamed

/**
 * This adds nothing to BaseStore; it only fixes the element type to StoredPayload.
 */
class PayloadTypeHolder: BaseStore<StoredPayload>()
