/*
 * The labels of FlowStage that nothing in the tree constructs (18:00 DECISION 2; every caller builds
 * label 1, the catch operator): 0 (onCompletion), 2 (retryWhen), 3 (takeWhile), 4/5 (combine),
 * copies of kotlinx.coroutines' flow operator internals (AbortFlowException, SafeFlowCollector,
 * combine's internals), moved here verbatim from collect (6-11 and the else, the transforming
 * collectors, are back in FlowStage). Left out of the build.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException

            0 -> {
                val action = extra as ScopeCloseLambda

                // On failure the action runs against a collector that only rethrows the cause
                try {
                    (delegate as HoldBase).collect(collector)
                } catch (cause: Throwable) {
                    val throwingSink = ThrowingSink(cause)
                    ActionUtils.invokeSafely(throwingSink, action, cause)
                    // After the action has seen it, the original cause is rethrown instead of
                    // completing normally.
                    throw cause
                }

                // On normal completion the action gets a null cause and a collector bound to the
                // current coroutine context.
                val safeCollector = SafeFlowCollector(collector, coroutineContext)
                try {
                    action.invoke(safeCollector, null)
                } finally {
                    // Released even when the action throws.
                    safeCollector.releaseIntercepted()
                }
            }
            2 -> {
                // Counts failures already accepted: the first failure is checked with 0, the
                // second with 1.
                var attempt: Long = 0
                var shallRetry: Boolean

                // Recollects the upstream for as long as the check accepts the failure
                do {
                    // Reset on every pass so that a clean collection ends the loop.
                    shallRetry = false
                    val task = delegate as ScopedTask
                    val cause = ResultUtils.catchErrors(task, collector)
                    if (cause != null) {
                        val check = extra as UnfinishedWorkCheck
                        if (check.invoke(collector, cause, attempt) as Boolean) {
                            shallRetry = true
                            ++attempt
                        } else {
                            throw cause
                        }
                    }
                } while (shallRetry)
            }
            3 -> {
                val operator = delegate as FlowOperator
                val stopCollector = DataSourceLoader(1, extra as ValueCondition, collector)

                try {
                    operator.collect(stopCollector)
                } catch (abort: AbortFlowException) {
                    // Only an abort raised by this collector ends the collection quietly
                    if (abort.owner !== stopCollector) {
                        throw abort
                    }
                    // Abort ends quietly only while the coroutine is still active; otherwise
                    // cancellation surfaces here.
                    CommonUtils.ensureActive(coroutineContext)
                }
            }
            // Labels 4 and 5 differ only in the combiner type and the step's mode argument.
            4 -> ProviderFactory.combine(collector, CombineStep(null, extra as ArrayTransform, 1), NullArrayFactory, delegate as Array<kotlinx.coroutines.flow.Flow<Any?>>)
            5 -> ProviderFactory.combine(collector, CombineStep(null, extra as ArrayCombiner, 2), NullArrayFactory, delegate as Array<kotlinx.coroutines.flow.Flow<Any?>>)
