package unnamed

import kotlinx.serialization.Serializable

/**
 * Serializable record of a session's ids, index and start timestamp.
 */
@Serializable
data class SessionDetails(val sessionId: String, val firstSessionId: String, val sessionIndex: Int, val sessionStartTimestampUs: Long)
