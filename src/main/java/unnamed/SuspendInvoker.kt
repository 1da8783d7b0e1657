/*
 * Runs the captured block as a one-shot suspend lambda. Each invoke builds a fresh copy through
 * create, so every call starts at label 0. The ze1 argument is not passed to the block, and kind
 * is carried into the copy.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Suspend lambda that runs the captured block once on the given scope.
class SuspendInvoker(
    val kind: Int,
    completion: Continuation<Any?>?,
    val block: Function1<Continuation<Any?>, Any?>
) : SuspendLambdaBase(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    var label: Int = 0

    /**
     * The value argument is not used. Only kind, completion and block reach the new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        if (kind == 0) SuspendInvoker(0, completion as Continuation<Any?>, block) as Continuation<Unit> else SuspendInvoker(1, completion as Continuation<Any?>, block) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as SuspendInvoker).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (kind == 0) {
            val suspended = COROUTINE_SUSPENDED
            when (label) {
                0 -> {
                    // The label is set before the block runs, so a later resume lands in the
                    // label-1 branch and finishes with Unit, or rethrows the failure it was
                    // resumed with. If the block returns the
                    // COROUTINE_SUSPENDED marker, that marker is passed up to the caller.
                    label = 1
                    return if (block(this) !== suspended) Unit else suspended
                }
                // Reached only on resume after the block suspended.
                1 -> { (result as? kotlin.Result<*>)?.getOrThrow(); return Unit }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            val suspended = COROUTINE_SUSPENDED
            when (label) {
                0 -> {
                    label = 1
                    return if (block(this) !== suspended) Unit else suspended
                }
                1 -> { (result as? kotlin.Result<*>)?.getOrThrow(); return Unit }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
