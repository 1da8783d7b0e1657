/*
 * Runs one of several suspend tasks selected by kind, casting the untyped target to the type that
 * kind needs and passing value as its single argument. Kind 0 writes a byte to a ktor channel,
 * kind 1 runs an order action and posts its outcome, kind 3 waits on a fetch-and-activate task,
 * and the rest hand value to a handler.
 */
package unnamed

import io.ktor.utils.io.ByteWriteChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.NetworkDiagnostics

class MultiTaskSuspendLambda(
    private val target: Any?,
    private val value: Int,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val channel = target as ByteWriteChannel
                // Only the low 8 bits of value are written, so 300 becomes 44; the flush after it
                // pushes the buffered byte out.
                channel.buffer().writeByte(value.toByte())
                flushChannel(channel)
            }
            1 -> {
                val viewModel = target as OrderActionViewModel
                (viewModel.orderInteractor as OrderInteractorImpl).refresh()
                viewModel.cache.clear()
                val result = viewModel.actionRepository.execute(value)
                // Any result that is not a Success yields a null response, which falls into the
                // error branch below.
                val response = (result as? Success)?.value as ServerResponse?
                if (response?.success ?: false) {
                    viewModel.successEvent.post(Unit)
                } else {
                    // A missing response or message still posts an error, with an empty message.
                    viewModel.errorEvent.post(Exception(response?.message ?: ""))
                }
            }
            3 -> {
                val host = target as NetworkDiagnostics
                // Suspends until the task's completion listener resumes it
                suspendCancellableCoroutine<Unit> { continuation ->
                    host.taskProvider.fetchAndActivate()
                        .addOnCompleteListener(TaskCompletionListener(host, value, continuation, 7))
                }
            }
            // Every kind outside 0 to 3 reaches the PositionHandler branch.
            2 -> (target as SelectionHandler).onSelect(value)
            else -> (target as PositionHandler).handlePosition(value)
        }
    }
}

/** Kind 0's names for ktor's channel: the byte goes into its write buffer, which is then flushed. */
@OptIn(io.ktor.utils.io.InternalAPI::class)
private fun ByteWriteChannel.buffer() = writeBuffer
private suspend fun flushChannel(channel: ByteWriteChannel) = channel.flush()
private val Success.value get() = data
