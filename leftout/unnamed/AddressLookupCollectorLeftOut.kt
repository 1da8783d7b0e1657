/*
 * The types of AddressLookupCollector that nothing in the tree constructs, moved here verbatim
 * (type 0, the address lookup, is back in the file; 5, the saved-location form's prefill,;
 * 4, ScopedTask kind 1's selection,): copies of kotlinx-coroutines'
 * distinctUntilChangedBy, dropWhile, stateIn and flowOn collectors (library internals with no
 * public API), with their three constructors. Left out of the build (see the README's list of
 * pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import com.pyaterochka.client.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class AddressLookupCollectorLeftOut(val target: Any?, val lock: Any?, val holder: Any?, val type: Int) {
    /**
     * Type 7 goes to the else branch, which emits in the given context.
     */
    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) :
            this(context, threadContextOf(context), emitter(collector), 7)

    /**
     * Type 2: target is the collector, lock the flag, holder the predicate.
     */
    constructor(flag: FlagHolder, collector: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) :
            this(collector, flag, predicate, 2)

    /**
     * Type 1: target is the collector, lock the flow, holder the previous key.
     */
    constructor(flow: DistinctFlow, previousKey: ValueHolder, collector: FlowCollector<Any?>) :
            this(collector, flow, previousKey, 1)

    private companion object {
        fun emitter(collector: FlowCollector<Any?>): suspend (Any?) -> Unit = { collector.emit(it) }
    }
    suspend fun emit(value: Any?) {
        when (type) {
            1 -> {
                // Forwards a value only when its key differs from the previous one.
                val previousKey = holder as ValueHolder
                val flow = lock as DistinctFlow
                val key = flow.keySelector(value)
                val previous = previousKey.value
                // The marker means no key has been seen yet, so the first value is always
                // forwarded, even when its key is null. For keys a, a, b, the first and third
                // values are emitted.
                if (previous === EmptyMarker.value || previous != key) {
                    previousKey.value = key
                    (target as FlowCollector<Any?>).emit(value)
                }
            }
            2 -> {
                // Skips values while the predicate holds, then forwards everything.
                val collector = target as FlowCollector<Any?>
                val matched = lock as FlagHolder
                // Once the flag is set, the predicate is not called again. With predicate x < 3 on
                // 1, 2, 5, 1, the output is 5, 1.
                if (matched.value) {
                    collector.emit(value)
                    return
                }
                val predicate = holder as suspend (Any?) -> Boolean
                if (!predicate(value)) {
                    matched.value = true
                    collector.emit(value)
                }
            }
            3 -> {
                // Creates the state on the first value and completes the pending result with it.
                val current = target as ValueHolder
                val state = current.value as StateHolder?
                if (state != null) {
                    state.update(value)
                } else {
                    val scope = lock as ScopeOwner
                    val receiver: CompletionTarget = holder as PendingResult
                    val created = createStateHolder(value)
                    receiver.complete(Result.success(ReadonlyState(created, jobOf(scope.currentContext()))))
                    // The pending result is completed before the holder is stored; later values
                    // only update this holder.
                    current.value = created
                }
            }
            else -> emitUndispatched(target as CoroutineContext, value, lock, holder as suspend (Any?) -> Unit)
        }
    }
}
