package unnamed

/** The data-collection state a SessionInfo carries (its one field of this type; nothing reads it yet). */
class DataCollectionStatus
