/*
 * Runs one of a bottom sheet dialog's two callbacks as a coroutine step: create copies the task
 * for a new continuation, invoke starts that copy, and invokeSuspend runs the callback mode picks
 * through SuspendUtils.resume.
 */
package unnamed

import com.priravik.feature.dialog.ui.DefaultBottomSheetDialog
import kotlin.coroutines.Continuation

/**
 * Runs a DefaultBottomSheetDialog's callback off the main thread: [mode] 0 (cancelled) the
 * primary one, 1 (dismissed) the secondary one.
 */
class DialogCallbackTask(
    val dialog: DefaultBottomSheetDialog,
    completion: Continuation<*>?,
    val mode: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> =
        DialogCallbackTask(dialog, completion, mode)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as DialogCallbackTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        // A failed result is rethrown here, before any callback runs.
        ResultUtils.throwOnFailure(result)
        if (label == 0) {
            // label turns 1 before the call, so a step resumed after suspending returns Unit
            // without running the callback again.
            label = 1
            val outcome = SuspendUtils.resume(this) {
                if (mode == 0) dialog.invokePrimaryCallback() else dialog.invokeSecondaryCallback()
            }
            if (outcome === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return outcome
        }
        return Unit
    }
}
