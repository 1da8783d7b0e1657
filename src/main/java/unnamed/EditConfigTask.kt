package unnamed

import kotlin.coroutines.Continuation

/**
 * Launched by a sheet once its view is made (kind 0 EditPhoneBottomSheetDialog, 1
 * EditTextBottomSheetDialog, 4 DefaultBottomSheetDialog as DefaultConfigTask): runs its config's
 * onShow callback.
 */
class EditConfigTask(
    val config: Any,
    completion: Continuation<*>?,
    val kind: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> =
        EditConfigTask(config, completion, kind)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as EditConfigTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        when (config) {
            is EditTextConfig -> config.onShow(Unit)
            is DefaultSheetConfig -> config.onShow(Unit)
        }
        return Unit
    }
}

/** DefaultBottomSheetDialog's name for it (kind 4, over a DefaultSheetConfig). */
typealias DefaultConfigTask = EditConfigTask
