package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * [upstream] whose failure goes to [handler] instead of the collector (kotlinx catch). The handler
 * is a hand-written suspend lambda: a Function3 of (collector, error, continuation). [mask] is the
 * decompiled call's default-argument mask.
 */
class CatchFlow(val mask: Int, val upstream: Flow<*>, val handler: Any) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val block = handler as suspend (FlowCollector<Any?>, Throwable) -> Unit
        upstream.catch { error -> block(this, error) }.collect(collector)
    }
}
