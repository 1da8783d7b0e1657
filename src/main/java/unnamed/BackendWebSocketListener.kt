/*
 * Feeds OkHttp WebSocket callbacks into the shared WebSocketConnection. Each callback logs, then
 * updates the connection's socket field, reconnect counter or reconnect job, and launches
 * follow-up work on the connection's coroutine scope. Text and binary frames take the same decode
 * path: a decoded message is launched as a view-model action, and a decode error is logged and
 * launched as an error event. Closing and failure both clear the socket and cancel the call.
 * onClosed and onFailure then store a fresh reconnect job.
 */
package unnamed

import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class BackendWebSocketListener(
    val client: WebSocketConnection
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        client.logger.info(client.tag, "Connected")
        // A successful open resets the counter, so attempts after the next drop count from zero.
        client.reconnectAttempts = 0
        client.scope.launch(block = ReconnectAction(client, null, 4))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val messageEncoder = client.messageEncoder
        // The decode result is split into a message and an error, and each branch below runs only
        // when its side is non-null.
        var decodeResult = messageEncoder.decode(text)
        var msg = decodeResult.getOrNull()
        var errorMessage = decodeResult.exceptionOrNull()
        if (msg != null) {
            client.logger.info(client.tag, "<- Received: $msg")
            // The only difference from the binary handler's launch is index 0 here versus 1 there.
            client.scope.launch { ViewModelActionLambda(0, client, msg as OutgoingMessage)(this) }
        }
        if (errorMessage != null) {
            client.logger.error(client.tag, text, errorMessage)
            client.scope.launch(block = ErrorEventEmitter(client, text, errorMessage, null, 0) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are read as UTF-8 text and then follow the text-frame path unchanged.
        val text = bytes.utf8()
        val messageEncoder = client.messageEncoder
        var decodeResult = messageEncoder.decode(text)
        var message = decodeResult.getOrNull()
        var errorMessage = decodeResult.exceptionOrNull()
        if (message != null) {
            client.logger.info(client.tag, "<- Received: $message")
            client.scope.launch { ViewModelActionLambda(1, client, message as OutgoingMessage)(this) }
        }
        if (errorMessage != null) {
            client.logger.error(client.tag, text, errorMessage)
            client.scope.launch(block = ErrorEventEmitter(client, text, errorMessage,
                null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        client.logger.info(client.tag, "Disconnecting (code: $code, reason: $reason)")
        // 1000 is the WebSocket normal-closure code; OkHttp calls onClosed once both sides have
        // closed.
        webSocket.close(1000, "disconnect")
        client.socket = null
        client.cancelCall()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        client.logger.info(client.tag, "Disconnected (code: $code, reason: $reason)")
        client.scope.launch(block = DisconnectAction(client, code, reason, null, 14))
        client.cancelCall()
        client.socket = null
        client.reconnectAttempts = 0
        // The counter is reset before scheduling, and the job is kept in reconnectJob so it stays
        // reachable on the connection.
        client.reconnectJob = client.scope.launch(block = ReconnectAction(client, null, 2))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Read first, before the socket and call are cleared below.
        val wasConnected = client.state.value == Connected
        client.logger.info(client.tag, "Connection failed (reason: ${t.message})")
        client.scope.launch(block = FailureAction(client, t, null, 8))
        client.cancelCall()
        client.socket = null
        // A failure while Connected adds one attempt, so 2 becomes 3. A failure in any other state
        // (a reconnect that did not connect) adds one as well.
        if (wasConnected) {
            client.reconnectAttempts++
        } else {
            client.reconnectAttempts++
        }
        // Unlike onClosed, the counter is raised rather than reset, so repeated failures
        // accumulate until onOpen sets it back to zero.
        client.reconnectJob = client.scope.launch(block = ReconnectAction(client, null, 3))
    }
}

/** The close step, the first commit's suspend lambda (SuspendTaskLambda2 14), launched as the block it is at run time. */
@Suppress("UNCHECKED_CAST")
private fun kotlinx.coroutines.CoroutineScope.launch(block: SuspendTaskLambda2) =
    launch(block = block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
