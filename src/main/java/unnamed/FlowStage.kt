@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * One class serves several flow operators: label picks the branch and fixes the runtime types of
 * delegate and extra.
 */
class FlowStage(val label: Int,
                val delegate: Any?,
                val extra: Any?) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (label) {
            1 -> {
                val source = delegate as kotlinx.coroutines.flow.Flow<Any?>
                // A null result means the source finished without failure, so the handler runs
                // only on errors and writes to the original collector.
                val cause = ResultUtils.catchErrors(source, collector)
                if (cause != null) {
                    val handler = extra as suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Throwable) -> Unit
                    handler.invoke(collector, cause)
                }
            }
            else -> Unit
        }
    }
}
