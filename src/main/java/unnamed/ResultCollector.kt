/*
 * Forwards values downstream in a mode fixed by constructor argument order: mode 0 emits each
 * value paired with the previous one, and mode 1 passes values on and saves any thrown failure in
 * the shared holder.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultCollector<E> private constructor(
    val mode: Int,
    val downstream: FlowCollector<Any?>,
    val state: ValueHolder
) : FlowCollector<E> {

    constructor(downstream: FlowCollector<Any?>, state: ValueHolder) : this(1, downstream, state)

    constructor(state: ValueHolder, downstream: FlowCollector<Any?>) : this(0, downstream, state)

    override suspend fun emit(value: E) {
        if (mode == 0) {
            // Emits each value paired with the one before it
            val previous = state.value
            // A null holder means no earlier value, so the first value is only stored and nothing
            // is emitted.
            if (previous == null) {
                state.value = value
            } else {
                downstream.emit(Pair(previous, value))
                state.value = value
            }
        } else {
            // Remembers a downstream failure before rethrowing it
            try {
                downstream.emit(value)
            } catch (e: Throwable) {
                state.value = e
                throw e
            }
        }
    }
}
