package unnamed

/** Hands out the backend socket connection of a channel key ("MAIN", "CHAT"), one per key. */
interface RemoteSource {
    suspend fun obtain(key: String): ConnectionHandler
}
