/*
 * Flow that collects the delegate through a collector wrapping the downstream one. Kinds 0 and 1
 * pick WrappingCollector variants, and kind 2 or any other kind picks DelegatingCollector
 * variants.
 */
package unnamed

class FlowStepAction(private val delegate: ClockProvider, private val kind: Int) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (kind) {
            0    -> delegate.collect(WrappingCollector(collector, 6))
            1    -> delegate.collect(WrappingCollector(collector, 26))
            2    -> delegate.collect(DelegatingCollector(collector, 12))
            else -> delegate.collect(DelegatingCollector(collector, 13))
        }
    }
}
