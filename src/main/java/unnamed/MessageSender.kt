/*
 * Packs either a throwable with its settings or a plain text message into a request object and
 * runs it through the shared DataLoader.
 */
package unnamed

import kotlin.Throwable

public class MessageSender(private val dataLoader: DataLoader) {

    public suspend fun report(throwable: Throwable, settings: Any?) {
        dataLoader.runInContext(
            LoadRequest(throwable, settings, null, 1)
        )
    }

    public suspend fun reportMessage(message: String) {
        dataLoader.runInContext(
            LoadRequestText(message, null, 1)
        )
    }
}
