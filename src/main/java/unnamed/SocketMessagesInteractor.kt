package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope

/** The app socket as a source of messages: its one [listener] receives them. */
interface SocketClient {
    var listener: SocketMessageListener?
}

/**
 * Hands the app socket's messages to the started screens in [handlers] (BaseActivity2 registers
 * them). A message no screen handles waits; collectUnfilledMessages offers the waiting ones again.
 */
class SocketMessagesInteractor(val socketClient: SocketClient, val scope: CoroutineScope) : SocketMessageListener {
    val handlers = mutableListOf<SocketMessageListener>()

    private val unfilled = ConcurrentLinkedQueue<Any>()

    override fun onMessage(message: Any): Boolean {
        val handled = synchronized(handlers) { handlers.toList() }.any { it.onMessage(message) }
        if (!handled) unfilled.add(message)
        return handled
    }

    suspend fun collectUnfilledMessages() {
        // Each waiting message is offered once per call; one still unhandled waits again.
        repeat(unfilled.size) { unfilled.poll()?.let { onMessage(it) } }
    }
}
