package unnamed

/**
 * A string the server may override: its key (RemoteCode), and the source that fetches the
 * server's text for a key (the graph's ResourceRemoteSource overrides [remoteString]).
 */
interface RemoteCodeSource {
    suspend fun remoteString(code: String): String? = null
}
