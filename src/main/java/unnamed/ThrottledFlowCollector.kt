/*
 * Flow wrapper: each time it is collected, the upstream flow is collected through a TimedCollector
 * that gets the given period and the shared throttle state.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThrottledFlowCollector<T>(
    private val upstream: Flow<T>,
    private val period: Long,
    private val throttleState: ThrottleState,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(TimedCollector(collector, period, throttleState))
    }
}
