/*
 * Sends the captured OutgoingMessage into the WebSocketConnection's outgoingChannel. send suspends
 * while the channel cannot take it, and every switchId follows this same path.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ViewModelActionLambda(private val switchId: Int, private val viewModel: WebSocketConnection, private val action: OutgoingMessage) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when(switchId) {
            0 -> {
                viewModel.outgoingChannel.send(action)
            }
            else -> {
                viewModel.outgoingChannel.send(action)
            }
        }
    }
}
