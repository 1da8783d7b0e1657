/*
 * Forwards collection of the source's delegate flow to the downstream collector, wrapped in one of
 * two collector types.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SuspendTaskRunner(
    val source: DelegatingFlow<Any?>,
    val kind: Int
) : kotlinx.coroutines.flow.Flow<Any?> {

    // kind selects which collector wraps the downstream collector
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Any kind other than 0 takes the else branch, so the delegate is collected exactly once
        // either way.
        if (kind == 0) {
            val bound = BoundCollector(collector, 28)
            source.delegate.collect(bound)
        } else {
            val dispatcher = SuspendLambdaDispatcher(collector, 2)
            source.delegate.collect(dispatcher)
        }
    }
}
