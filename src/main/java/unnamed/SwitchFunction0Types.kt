package unnamed

import kotlin.coroutines.Continuation

/*
 * SwitchFunction0's resend, call-code and dismiss names (no line gives their bodies or event names,
 * and nothing constructs SwitchFunction0): the events of the code screen's taps, and its view model's steps in the
 * (scope, continuation) form of PhoneAuthTasks.
 */
val ResendCodeEvent = AnalyticsEvent("bResendCode", null, true)
val CallCodeEvent = AnalyticsEvent("bCallCode", null, true)
val DismissEvent = AnalyticsEvent("wOtherCodeTypesClosed", null, true)

/** The code asked again: the auth key requested anew for the chosen method, in the cell helper's context. */
class ResendCodeJob(private val viewModel: PhoneAuthViewModel, continuation: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) { viewModel.cellHelper?.context?.let { viewModel.requestAuthKey(it) } }
}

/** The code by a call: the outgoing call checked, as the call confirm does. */
class CallCodeJob(private val viewModel: PhoneAuthViewModel, continuation: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) { viewModel.checkOutgoingCall() }
}
