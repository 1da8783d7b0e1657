package unnamed

/** Receives the messages of the app's socket; true when the message was handled. */
interface SocketMessageListener {
    fun onMessage(message: Any): Boolean
}
