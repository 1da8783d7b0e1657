package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** ResumeDispatcher 5's per-collection state: the count of values seen so far. */
class ClosureState(var value: Int)

/** ResumeDispatcher 5's collector: counts each value into [state] and hands it on to [downstream]. */
class ClosureCollector(private val kind: Int, private val state: ClosureState, private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        state.value++
        downstream.emit(value)
    }
}
