package unnamed

/** Turns an API path into a full URL on the backend host in use. */
interface HostResolver {
    suspend fun queryHostCandidate(path: String): String
}
