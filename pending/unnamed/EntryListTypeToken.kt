package unnamed

/**
 * Subclassing records List<ListEntry> as the supertype's type argument, which survives erasure.
 */
class EntryListTypeToken : GenericTypeToken<List<ListEntry>>()
