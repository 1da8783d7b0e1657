/*
 * Runs in two states. At label 0 it starts the work; at label 1 it resumes after a suspension and
 * rethrows any failure carried in the resumed result. Each kind sets label to 1 before starting
 * work, so a later resume goes to the resume branch.
 */
package unnamed

import unnamed.Errors as CoroutineErrors

/**
 * Suspending step over [scope]. Kind 0 hands [block] to [CoroutineDispatcher2.runScoped];
 * any other kind runs [block] between [CoroutineDispatcher2.begin] and
 * [CoroutineDispatcher2.end], marking success only when the block completes.
 */
class ScopedBlockContinuation(
    val kind: Int,
    completion: Continuation2?,
    val scope: CoroutineDispatcher2,
    val block: Function1<Any?, Any?>,
) : SuspendLambdaBase(1, completion), Function1<Any?, Any?> {

    /**
     * 0 before the first run and 1 once work has started; any other value is treated as a resume
     * that came before invoke.
     */
    var label = 0

    override fun create(rd: Continuation2): Continuation2 =
        ScopedBlockContinuation(kind, rd, scope, block)

    /**
     * Takes the continuation as its argument and runs a fresh copy with Unit, so this instance's
     * label stays as it was.
     */
    override fun invoke(p1: Any?): Any? =
        (create(p1 as Continuation2) as ScopedBlockContinuation).invokeSuspend(Unit)

    override fun invokeSuspend(o: Any?): Any? {
        var result = o
        when (kind) {
            0 -> {
                if (label != 0) {
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Wraps the same scope and block, and returns whatever runScoped returns as
                    // this step's result, including a suspension marker.
                    val inner = ScopedConnectionContinuation(0, null, scope, block)
                    label = 1
                    result = scope.runScoped(false, inner, this)
                }
                return result
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (t: Throwable) {
                        scope.end()
                        throw t
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    scope.begin()
                    try {
                        label = 1
                        result = block.invoke(this)
                        // On suspension, end is not called yet; the resumed call at label 1 later
                        // marks success and then calls end.
                        if (result == SuspendState.COROUTINE_SUSPENDED) return result
                    } catch (t: Throwable) {
                        scope.end()
                        throw t
                    }
                }
                // Reached only with the block's result in hand; if markSuccessful throws, end
                // still runs before the error propagates.
                try {
                    scope.markSuccessful()
                } catch (t: Throwable) {
                    scope.end()
                    throw t
                }
                scope.end()
                return result
            }
        }
    }
}
