package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow a SessionFlowCoroutine case emits from: [upstream] as it is when it is a flow, else a
 * block that emits into the collector (kotlinx flow { }). [kind] is the decompiled class's case.
 */
class FlowBuilder(private val upstream: Any?, private val kind: Int) : Flow<Any?> {
    /** The (kind, upstream, owner) form PhoneAuthViewModel2's loadTypesJob builds; the owner adds nothing. */
    constructor(kind: Int, upstream: Any?, owner: Any?) : this(upstream, kind)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        if (upstream is Flow<*>) {
            upstream.collect(collector)
        } else {
            (upstream as suspend (Any?) -> Any?).invoke(collector)
        }
    }
}
