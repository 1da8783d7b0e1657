package unnamed

/**
 * SuspendingTaskRunner variant 1's step (the promo code loader's runner): as MultiCaseContinuation
 * 3 does for variant 2, each signed-in user value of the user flow builds the runner's second
 * dependency if it is not built yet. Inferred from that sibling; kind 1 is the only one built.
 */
class TaskLambda(private val runner: SuspendingTaskRunner, private val completion: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        AndroidUtils.buildFlowWithDefaults(
            runner.dispatchers.value as CoroutineDispatchers,
            runner.scope,
            null,
            StateLambdas(runner, null, 7),
            10,
        )
}
