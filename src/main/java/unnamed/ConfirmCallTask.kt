package unnamed

import kotlin.coroutines.Continuation

/**
 * The code screen's "confirm via call" tap (TaggedHolder 24), in the (scope, continuation) form
 * CoroutineLauncher.launch runs: the outgoing call is checked, as the button did before.
 * Inferred: no line gives its body; it runs what the written button lambda ran.
 */
class ConfirmCallTask(private val fragment: LoginCodeFragment, continuation: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) { fragment.viewModel.checkOutgoingCall() }
}
