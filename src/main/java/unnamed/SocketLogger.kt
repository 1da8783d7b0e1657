package unnamed

/** The backend socket's log (WebSocketConnection.logger): lines under the connection's url, through AppLog. */
object SocketLogger {
    fun log(tag: String, message: String) = AppLog.log(this, tag, message)

    fun info(tag: String, message: String) = log(tag, message)

    fun error(tag: String, message: String, error: Throwable) {
        log(tag, message)
        AppLog.logError(this, error)
    }
}
