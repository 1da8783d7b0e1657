/*
 * Runs a producer block as a channel flow and, after that block finishes, requires that the scope
 * it wrote into is closed; create rebuilds the flow around the same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlow(
    @JvmField val collectBlock: Function2<Any?, Any?, Any?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflowPolicy
) : ChannelFlowBase(collectBlock, context, capacity, onBufferOverflow, 0) {

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflowPolicy
    ): AbstractChannelFlow = CallbackFlow(collectBlock, context, capacity, onBufferOverflow)

    override suspend fun collectTo(scope: CancellableCoroutine) {
        super.collectTo(scope)
        // An open scope here means the block returned without closing it, so collection fails with
        // IllegalStateException.
        if (!scope.state.isClosed()) {
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
            )
        }
    }
}
