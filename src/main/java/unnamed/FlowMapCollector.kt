/*
 * Each collect subscribes once to the wrapped flow through a TransformLambda around the collector,
 * built with 2 when mode is 0 and with 4 otherwise.
 */
package unnamed

import unnamed.SuspendLambdaDispatcher as TransformLambda

class FlowMapCollector(private val stty: kotlinx.coroutines.flow.Flow<Any?>, private val mode: Int) : kotlinx.coroutines.flow.Flow<Any?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (mode) {
            0 -> stty.collect(TransformLambda(collector, 2))
            else -> stty.collect(TransformLambda(collector, 4))
        }
    }
}
