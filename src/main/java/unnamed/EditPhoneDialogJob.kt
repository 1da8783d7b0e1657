/*
 * Runs one of the dialog's configured suspending actions as a coroutine state machine: kind 0
 * calls onCancel from dialog.args, and any other kind calls onDismiss. When args is null, nothing
 * runs and the job finishes with Unit. label tracks resumption: 0 means not started, and 1 means
 * the action suspended and has now resumed.
 */
package unnamed

import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog
import kotlin.coroutines.Continuation
import unnamed.ResultChecks

class EditPhoneDialogJob(val dialog: EditPhoneBottomSheetDialog,
    completion: Continuation<*>?,
    val kind: Int) : SuspendLambdaBase(2, completion), Function2<kotlinx.coroutines.CoroutineScope, Continuation<Unit>, Any?> {
    
    var label = 0

    /**
     * Any kind other than 0 is recreated as 1, and the new instance starts at label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> EditPhoneDialogJob(dialog, completion, 0)
            else -> EditPhoneDialogJob(dialog, completion, 1)
        }
    }

    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Unit>): Any? {
        return when (kind) {
            0 -> (create(scope, completion) as EditPhoneDialogJob).invokeSuspend(Unit)
            else -> (create(scope, completion) as EditPhoneDialogJob).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val config = dialog.editPhoneArgs
                if (config != null) {
                    val action = if (kind == 0) config.onCancel else config.onDismiss
                    label = 1
                    // label is set first so that a resume after suspension lands in branch 1,
                    // which only checks the result for failure before returning Unit.
                    if (action.invoke(this) == suspended) {
                        return suspended
                    }
                }
            }
            1 -> ResultChecks.throwOnFailure(result)
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
