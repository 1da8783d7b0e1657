package unnamed

import kotlin.coroutines.Continuation

/**
 * The background step SwitchClickListener 20 launches once DefaultBottomSheetDialog has closed:
 * the sheet's action callback, told that its button was pressed (inferred). The (scope,
 * continuation) form CoroutineLauncher.launchDefault runs.
 */
class CallbackJob(val kind: Int, continuation: Continuation<*>?, private val callback: Function1<Boolean, Unit>) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        callback.invoke(true)
        return Unit
    }
}
