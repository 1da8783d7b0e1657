package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Specializes TypeToken for StoredContent and adds no members of its own.
 */
class ContentStore : TypeToken<StoredContent>()
