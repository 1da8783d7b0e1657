package unnamed

/**
 * Subclassing keeps the Map<String, String> type arguments available at runtime.
 */
class StringMapAdapter : JavaTypeToken<Map<String, String>>()
