/*
 * Defines a Flow whose collect picks its behaviour from label, treating delegate as the upstream
 * and extra as the operator's argument. Label 1 collects the upstream through
 * ResultUtils.catchErrors and hands any failure to the handler in extra. Every other label wraps
 * the downstream collector in a DataSourceLoader together with extra and a mode number, then
 * collects the upstream with that wrapper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowStage(val label: Int,
                val delegate: Any?,
                val extra: Any?) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (label) {
            1 -> {
                val source = delegate as kotlinx.coroutines.flow.Flow<Any?>
                // Only a non-null cause reaches the handler, which gets the same collector and so
                // can still emit after the failure.
                val cause = ResultUtils.catchErrors(source, collector)
                if (cause != null) {
                    val handler = extra as suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Throwable) -> Unit
                    handler.invoke(collector, cause)
                }
            }
            6 -> {
                val wrapper = delegate as SourceFlow
                // Each branch passes its own mode number to DataSourceLoader: labels 6 to 11 give
                // 2 to 7, and the fallback gives 9.
                wrapper.source.collect(DataSourceLoader(collector, extra as TariffGroupRepository, 2))
            }
            7 -> {
                val wrapper = delegate as SourceFlow
                wrapper.source.collect(DataSourceLoader(collector, extra as ValueHandler, 3))
            }
            8 -> {
                val stream = delegate as ValueStream
                stream.collect(DataSourceLoader(collector, extra as ApiClient2, 4))
            }
            9 -> {
                val source = delegate as kotlinx.coroutines.flow.Flow<Any?>
                source.collect(DataSourceLoader(collector, extra as ActionSuspendLambda, 5))
            }
            10 -> {
                val source = delegate as Type2
                source.collect(DataSourceLoader(collector, extra as UnreadMessagesEndpoint, 6))
            }
            11 -> {
                val source = delegate as Type2
                source.collect(DataSourceLoader(collector, extra as ItemTransformer, 7))
            }
            else -> {
                val source = delegate as CallbackSource
                source.collect(DataSourceLoader(collector, extra as ValueReceiver, 9))
            }
        }
    }
}
