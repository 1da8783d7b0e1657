package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<ListEntry> type argument available at runtime, which a plain class
 * literal would lose to erasure.
 */
class ListTypeToken : TypeToken<List<ListEntry>>()
