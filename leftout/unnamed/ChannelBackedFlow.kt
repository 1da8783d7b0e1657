/*
 * Base for flows where collecting launches a producer coroutine that writes into a channel, which
 * the collector then drains. Subclasses supply create, which copies the flow with new settings,
 * and collectTo, which works on a CancellableCoroutine. fuse merges an outer operator's context,
 * capacity and overflow policy into this flow, and returns the same instance when nothing changes.
 * produceImpl builds the channel and starts the producer. toString reports only settings that
 * differ from the defaults.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.Continuation

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart as StartMode
import kotlinx.coroutines.channels.BufferOverflow as OverflowPolicy

private typealias ReceivePort = kotlinx.coroutines.channels.ReceiveChannel<Any?>

/**
 * Flow that runs its upstream in a producer coroutine and hands the values over through a channel.
 * A capacity of -3 means that no capacity was requested.
 */
abstract class ChannelBackedFlow(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: OverflowPolicy
) : MergeableFlow {

    open fun name(): String? = null

    override fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>, continuation: Continuation<Any?>): Any? {
        // Runs the collection inside a new scope. The suspend marker is passed through so the
        // caller suspends, and any other result becomes Unit.
        val result = Scopes.runInScope(CoroutineBlock(collector, this, null, 9), continuation)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    abstract fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: OverflowPolicy
    ): ChannelBackedFlow

    final override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: OverflowPolicy
    ): FlowInput {
        val ownContext = this.context
        // note: previous upstream context (specified before) takes precedence
        val newContext = context.plus(ownContext)
        var newCapacity = capacity
        var newOverflow = onBufferOverflow
        val ownOverflow = this.onBufferOverflow
        val ownCapacity = this.capacity

        // Only a SUSPEND policy from the caller merges capacities; any other policy replaces this
        // flow's capacity and policy outright. If the own capacity is -2, the incoming one is
        // kept; if only the incoming one is -2, the own one is used. Example: own 4 and incoming 8
        // give 12; own 4 and incoming -3 give 4.
        if (newOverflow == OverflowPolicy.SUSPEND) {
            if (ownCapacity != -3) {
                if (newCapacity != -3) {
                    if (ownCapacity != -2) {
                        if (newCapacity != -2) {
                            newCapacity += ownCapacity
                            // saturate on overflow
                            if (newCapacity < 0) {
                                newCapacity = Int.MAX_VALUE
                            }
                        } else {
                            newCapacity = ownCapacity
                        }
                    }
                } else {
                    newCapacity = ownCapacity
                }
            }
            // In the merging case the resulting policy is always this flow's own.
            newOverflow = ownOverflow
        }

        // Returning this when nothing changed avoids allocating an equal copy.
        if (newContext == ownContext && newCapacity == ownCapacity && newOverflow == ownOverflow) {
            return this
        }
        return create(newContext, newCapacity, newOverflow)
    }

    open fun dispatcher(): FlowInput? = null

    /**
     * Starts the producer coroutine with the ATOMIC start mode.
     */
    open fun produceImpl(scope: kotlinx.coroutines.CoroutineScope): ReceivePort {
        val ownCapacity = capacity
        // An unrequested capacity (-3) is mapped to -2 before the channel is created.
        val produceCapacity = if (ownCapacity == -3) -2 else ownCapacity
        val start = StartMode.ATOMIC
        val block = SuspendingActionLambda(this, null, 19)
        val channel = ChannelFactory.create(produceCapacity, 4, onBufferOverflow)
        // The producer context combines the caller's scope with this flow's own context.
        val producerContext = scope.newCoroutineContext(context)
        val producer = CancellableCoroutine(producerContext, channel)
        start.invoke(block, producer, producer)
        // The producer coroutine itself is returned as the ReceivePort the collector reads from.
        return producer
    }

    abstract fun collectTo(scope: CancellableCoroutine, continuation: Continuation<Any?>): Any?

    override fun toString(): String {
        // Only non-default settings are added, so a flow with just capacity 8 set contributes only
        // "capacity=8" to the bracketed list.
        val parts = ArrayList<String>(4)
        val name = name()
        if (name != null) {
            parts.add(name)
        }
        val ownContext = context
        if (ownContext !== EmptyCoroutineContext) {
            parts.add("context=$ownContext")
        }
        val ownCapacity = capacity
        if (ownCapacity != -3) {
            parts.add("capacity=$ownCapacity")
        }
        val overflow = onBufferOverflow
        if (overflow != OverflowPolicy.SUSPEND) {
            parts.add("onBufferOverflow=$overflow")
        }
        return Diagnostics.appendAndClose(
            StringBuilder(javaClass.simpleName).append('['),
            parts.joinToString(", "),
            ']'
        )
    }
}
