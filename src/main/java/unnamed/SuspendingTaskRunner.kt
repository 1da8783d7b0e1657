/*
 * Runs one of three coroutine paths, chosen by variant. The same variant also picks which lazy
 * initializer backs the two lazy values. Each initializer receives this runner and an index that
 * tells the two values apart.
 */
package unnamed

import unnamed.SuspendingTaskRunnerDependencies

class SuspendingTaskRunner(val scope: kotlinx.coroutines.CoroutineScope, val context: kotlin.coroutines.CoroutineContext, val firstSource: LocationSource, val secondSource: LocationSource, val variant: Int) :
    SuspendExecutor {

    /**
     * Nothing is built until .value is read for the first time. For example, variant 0 falls to
     * the else branch and so uses SuspendingTaskRunnerDependencies.
     */
    val dispatchers = when (variant) {
        1 -> lazy(SuspendingTaskRunnerDependencies(this, 0))

        2 -> lazy(SuspendingTaskRunnerDependencies(this, 0))

        else -> lazy(SuspendingTaskRunnerDependencies(this, 0))
    }
    val secondaryValue = when (variant) {
        1 -> lazy(SuspendingTaskRunnerDependencies(this, 1))

        2 -> lazy(SuspendingTaskRunnerDependencies(this, 1))

        else -> lazy(SuspendingTaskRunnerDependencies(this, 1))
    }

    /**
     * Variant 0 reads dispatchers, which forces its lazy, to build a flow in scope. Variant 1 runs
     * TaskLambda in context. Every other value runs MultiCaseContinuation.
     */
    override suspend fun execute() {
        when (variant) {
            0 ->
                AndroidUtils.buildFlowWithDefaults(
                    (dispatchers.value as CoroutineDispatchers),
                    scope,
                    null,
                    SuspendCaseLambda(this, null, 24),
                    10
                )

            1 ->
                CoroutineLauncher.withContext(
                    context,
                    TaskLambda(this, null, 1)
                )

            else ->
                CoroutineLauncher.withContext(
                    context,
                    MultiCaseContinuation(this, null, 3)
                )
        }
    }
}
