package unnamed

import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import kotlin.coroutines.Continuation

/**
 * Runs an EditTextBottomSheetDialog's close callback off the main thread: [mode] 0 (cancelled)
 * its config's onCancel, 1 (detached) its onDismiss; nothing without a config.
 */
class EditTextDialogTask(
    val dialog: EditTextBottomSheetDialog,
    completion: Continuation<*>?,
    val mode: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> =
        EditTextDialogTask(dialog, completion, mode)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as EditTextDialogTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        val config = dialog.editTextArgs ?: return Unit
        if (mode == 0) config.onCancel(dialog) else config.onDismiss(dialog)
        return Unit
    }
}
