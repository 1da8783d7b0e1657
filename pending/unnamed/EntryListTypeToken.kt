package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Subclassing records List<ListEntry> as the supertype's type argument, which survives erasure.
 */
class EntryListTypeToken : TypeToken<List<ListEntry>>()
