package unnamed

import kotlin.coroutines.Continuation

/**
 * Launched by an edit sheet once its view is made (kind 0 EditPhoneBottomSheetDialog, 1
 * EditTextBottomSheetDialog): runs its config's onShow callback.
 */
class EditConfigTask(
    val config: EditTextConfig,
    completion: Continuation<*>?,
    val kind: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> =
        EditConfigTask(config, completion, kind)

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as EditConfigTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        config.onShow(Unit)
        return Unit
    }
}
