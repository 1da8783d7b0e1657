/*
 * Combines several flows into snapshots. One coroutine per flow sends indexed values into a shared
 * channel, while the caller keeps the latest value for each index and calls combine once every
 * flow has emitted. Queued updates are drained in batches, so a burst of updates leads to a single
 * combine call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

suspend fun CoroutineScope.parallelMapSuspend(
    tasks: Array<out Flow<Any?>>,
    orElse: () -> Array<Any?>?,
    combine: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit,
    collector: FlowCollector<Any?>
) {
    val arraySize = tasks.size
    if (arraySize == 0) return
    // SentinelHolder.NULL marks an index that has not emitted yet, so a real null from a flow
    // still counts as a value.
    val values = Array<Any?>(arraySize) { SentinelHolder.NULL }
    val freshness = ByteArray(arraySize)
    // number of producers that are still collecting
    val generation = AtomicInteger(arraySize)
    val channel = Channel<IndexedValue<Any?>>(arraySize)
    for (index in 0..<arraySize) {
        launch {
            try {
                tasks[index].collect { incoming ->
                    channel.send(IndexedValue(index, incoming))
                }
            } finally {
                // the last producer to finish closes the channel
                if (generation.decrementAndGet() == 0) channel.close()
            }
        }
    }
    var epoch: Byte = 1
    var all = arraySize
    while (true) {
        var element = channel.receiveCatching().getOrNull() ?: return
        // drain queued updates; a second update for the same index within one epoch ends the drain
        while (true) {
            val index = element.index
            val previous = values[index]
            values[index] = element.value
            if (previous === SentinelHolder.NULL) all--
            if (freshness[index] == epoch) break
            freshness[index] = epoch
            element = channel.tryReceive().getOrNull() ?: break
        }
        // Example with two flows: A sends a1, then B sends b1. One round stores both, all falls
        // from 2 to 0, and combine sees [a1, b1].
        if (all == 0) {
            val results = orElse()
            if (results == null) {
                combine(collector, values)
            } else {
                // When orElse returns null, combine receives the live values array, which later
                // rounds overwrite; otherwise it receives a copy.
                values.copyInto(results)
                combine(collector, results)
            }
        }
        epoch++
    }
}
