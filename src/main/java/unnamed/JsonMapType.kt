package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Fixes TypeToken's type parameter to a string-keyed map with nullable values.
 */
class JsonMapType : TypeToken<Map<String, Any?>>()
