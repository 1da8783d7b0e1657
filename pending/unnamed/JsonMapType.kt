package unnamed

/**
 * Fixes BaseStore's type parameter to a string-keyed map with nullable values.
 */
class JsonMapType : BaseStore<Map<String, Any?>>()
