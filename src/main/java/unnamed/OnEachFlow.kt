package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [upstream] with [action] run on each value before it is passed on (kotlinx onEach). The action is
 * a hand-written suspend lambda: a Function2 of (value, continuation). [mask] is the decompiled
 * call's default-argument mask.
 */
class OnEachFlow(val upstream: Flow<*>, val action: Any, val mask: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val block = action as suspend (Any?) -> Any?
        upstream.collect { value ->
            block(value)
            collector.emit(value)
        }
    }
}
