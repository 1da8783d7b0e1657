@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/** Operator applied to [upstream]; [mode] selects which one. */
class FlowOperator(
        val upstream: FlowInput,
        val block: suspend (Any?) -> Any?,
        val mode: Int) : FlowInput {

    /**
     * Defaults to mode 0.
     */
    constructor(upstream: FlowInput, block: suspend (Any?) -> Any?) : this(upstream, block, 0)

    /**
     * In mode 0 the block runs to completion on the wrapper before upstream emits to the original
     * collector. The wrapper is released even if the block throws. Mode 1 stands in
     * FlowOperatorLeftOut.kt.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                // Runs the block on a wrapping collector before the upstream is collected.
                val downstream = SafeCollector(collector, coroutineContext)
                try {
                    block(downstream)
                } finally {
                    downstream.releaseIntercepted()
                }
                upstream.collect(collector)
            }
            2 -> upstream.collect(ChainedSuspendCollector(collector, block, 0))
            else -> upstream.collect(ChainedSuspendCollector(collector, block, 1))
        }
    }
}

/**
 * FlowOperator over a hand-written suspend lambda (SuspendLambdaBase subclasses are Function2 of the
 * value and the continuation, not suspend function types to the compiler).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun FlowOperator(upstream: FlowInput, block: Function2<Any?, Any?, Any?>, mode: Int): FlowOperator =
    FlowOperator(upstream, block as suspend (Any?) -> Any?, mode)
