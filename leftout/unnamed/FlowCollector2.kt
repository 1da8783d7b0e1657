/*
 * Collects values in one of four ways, chosen by kind, and reads the four constructor slots
 * through casts that differ for each kind. Kind 0 launches each emitted flow into a scope, with a
 * semaphore limiting how many run at once. Kind 1 cancels the previous child job before starting a
 * transform for the new value. Kind 2 decodes an emitted ContentDecoder and forwards the result.
 * Other kinds emit the keys whose entries changed between IntArray snapshots. Kinds 1 and other
 * keep state across emits in the ValueHolder passed as first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore as PermitLimiter

// Collector shared by several flow operators; kind selects the behaviour
@Suppress("UNCHECKED_CAST")
class FlowCollector2(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : FlowCollector<Any?> {

    /**
     * A slot or value of the wrong type for this kind fails with ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> collectWithCancel(value as Flow<Any?>)
            1 -> restartLatest(value)
            2 -> decodeAndEmit(value as ContentDecoder)
            else -> emitChangedKeys(value as IntArray)
        }
    }

    /**
     * Kind 0: first is an optional Job checked before each launch, second the limiter, third the
     * launch scope, and fourth the downstream shared by all inner flows.
     */
    suspend fun collectWithCancel(flow: Flow<Any?>) {
        val limiter = second as PermitLimiter
        val job = first as Job?
        if (job != null && !job.isActive) throw job.getCancellationException()

        // The emitter suspends here while no permit is free, which holds the upstream back until
        // an inner collection ends.
        limiter.acquire()
        (third as CoroutineScope).launch {
            try {
                flow.collect(fourth as FlowCollector<Any?>)
            } finally {
                // The permit is released in finally, so completion, failure and cancellation all
                // return it; otherwise later emits would hang.
                limiter.release()
            }
        }
    }

    /**
     * Kind 1: first holds the running child job, second is the scope, third the transform and
     * fourth the downstream.
     */
    private suspend fun restartLatest(value: Any?) {
        val holder = first as ValueHolder<Job?>
        val job = holder.value
        if (job != null) {
            job.cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
            // Joining after cancel lets the old transform finish before the new one starts, so at
            // most one runs per holder.
            job.join()
        }
        // UNDISPATCHED runs the transform at once on the emitter's thread, up to its first
        // suspension.
        holder.value = (second as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
            (third as LatestTransformFlow).transform(fourth as FlowCollector<Any?>, value)
        }
    }

    private suspend fun decodeAndEmit(decoder: ContentDecoder) {
        val downstream = first as FlowCollector<Any?>
        val decoded = decoder.decode(second as Charset, third as TypeDescriptor, fourth as ByteSource)
        downstream.emit(decoded)
    }

    /**
     * For example, with keys ["a","b"], tableIds [0,2], old [1,5,7] and new [1,5,8], only position
     * 2 differs, so {"b"} is emitted.
     */
    suspend fun emitChangedKeys(indices: IntArray) {
        val keys = third as Array<String>
        val flow = second as FlowCollector<Any?>
        val holder = first as ValueHolder<IntArray?>

        // The first snapshot emits every key.
        if (holder.value == null) {
            flow.emit(keys.toSet())
        } else {
            val tableIds = fourth as IntArray
            val old = holder.value ?: throw IllegalStateException("Required value was null.")
            val acc = ArrayList<String>()

            keys.forEachIndexed { index, key ->
                val id = tableIds[index]
                if (old[id] != indices[id]) {
                    acc.add(key)
                }
            }

            // When nothing changed, nothing is emitted.
            if (acc.isNotEmpty()) {
                flow.emit(acc.toSet())
            }
        }

        // The snapshot is stored only after emit returns, so a throwing emit leaves the old
        // snapshot for the next comparison.
        holder.value = indices
    }
}
