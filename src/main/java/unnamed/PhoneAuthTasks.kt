package unnamed

import android.content.Context
import android.os.Looper
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import unnamed.SendCodeType

/*
 * The code step's background steps (PhoneAuthViewModel), in the (scope, continuation) form
 * CoroutineLauncher.launch runs, and its fallback and error handler. Bodies inferred from the view
 * model's comments and calls.
 */

/** Switches the code step to [method] (selectMethod): asks for an auth key for it. */
class SwitchMethodTask(
    private val viewModel: PhoneAuthViewModel,
    private val method: SendCodeType,
    private val previous: SendCodeType?,
    private val context: Context,
    continuation: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) { viewModel.requestAuthKey(context) }
}

/** Back on the screen (from the dialer or the SMS app): checks the outgoing call. */
class OwnerEventTask(private val viewModel: PhoneAuthViewModel, continuation: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) { viewModel.checkOutgoingCall() }
}

/** After a successful sign-in with nothing else pending: the main screen. */
class ProceedAfterLoginTask(private val viewModel: PhoneAuthViewModel, continuation: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        viewModel.mainScreenEventData.postValue(Unit)
        return Unit
    }
}

/** After a successful sign-in with a pending action (the promo code the login screen was opened with): kept for the main screen, which is opened. */
class PendingActionTask(
    private val viewModel: PhoneAuthViewModel,
    private val action: String,
    continuation: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        viewModel.loginAnalytics.promocode = action
        viewModel.mainScreenEventData.postValue(Unit)
        return Unit
    }
}

/**
 * Mobile ID: asks every [interval] seconds whether the operator confirmed the request [requestId]
 * for [phone]; a confirmation sends the hello request with source "mobile_id", none runs [fallback].
 */
class MobileIdCheckTask(
    private val interval: Int,
    private val viewModel: PhoneAuthViewModel,
    private val phone: String,
    private val requestId: String,
    private val fallback: Function0<Unit>,
    continuation: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) {
            val timeout = viewModel.methodInfo?.timeoutSeconds() ?: 0
            var waited = 0
            while (true) {
                val answer = viewModel.authKeyRepository.confirmMobileId(phone, requestId)
                if (answer != null) {
                    val request = viewModel.credentialsStore.loadCredentials().copy(phone = phone.filter { it in '0'..'9' }, authKey = answer)
                    viewModel.helloSender.sendUser(request, "mobile_id")
                    return@resume Unit
                }
                if (interval <= 0 || waited >= timeout) break
                delay(interval * 1000L)
                waited += interval
            }
            fallback.invoke()
        }
}

/** No methods, or a check that can't run: loading ends and the generic error shows. */
class FallbackAction(private val viewModel: PhoneAuthViewModel, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadingData.postValue(LoadingState(false))
        viewModel.toastEventData.postValue(viewModel.strings.getString(R.string.ProgramErrorMsg))
    }
}

/** A failed background step of the code screen: logged, loading ends. */
class LaunchErrorHandler(private val viewModel: PhoneAuthViewModel, val kind: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLog.logError(viewModel, exception)
        if (Looper.getMainLooper().isCurrentThread) viewModel.loadingData.setValue(LoadingState(false)) else viewModel.loadingData.postValue(LoadingState(false))
    }
}
