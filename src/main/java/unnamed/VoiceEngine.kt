package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The socket connections (SP id 139), one per channel key, each made once by its factory (SP id 140,
 * a ConnectionFactory) on first use.
 */
class VoiceEngine(val factory: Any?) : RemoteSource {
    private val connections = ConcurrentHashMap<String, ConnectionHandler>()

    override suspend fun obtain(key: String): ConnectionHandler =
        connections.getOrPut(key) { (factory as ConnectionFactory).create(key) }
}

/** Makes the socket connection of a channel key. */
fun interface ConnectionFactory {
    fun create(key: String): ConnectionHandler
}
