package unnamed

/**
 * A connection to the backend socket: WebSocketConnection implements it, and AuthSessionRunner
 * obtains one per channel key ("MAIN", "CHAT") from its RemoteSource.
 */
interface ConnectionHandler {
    suspend fun connect(config: ConnectionConfig, dataSource: DataSource?): Boolean

    fun disconnect()

    suspend fun sendMessage(message: OutgoingMessage): Boolean
}
