/*
 * Holds a session id, and toString prints it under the SessionDetails name.
 */
package unnamed

data class SessionDetails2(val sessionId: String) {
    override fun toString(): String = "SessionDetails(sessionId=$sessionId)"
}
