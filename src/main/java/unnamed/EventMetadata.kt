/*
 * Session id, timestamp and custom key-value pairs attached to an event.
 */
package unnamed

data class EventMetadata(val sessionId :String, val timestamp :Long, val additionalCustomKeys :Map<String, Any?>)
