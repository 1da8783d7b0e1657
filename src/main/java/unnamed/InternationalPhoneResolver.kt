package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The login phone screen's next button (ActionHandler2 27), launched in its view model: the phone
 * as resolved to its international form asks the server for the code delivery options, with the
 * typed promo code, then asks for the code by the default way (isDefault, else the first), which
 * sends the view model on to the code step (sendCodeEvent). hasTelephony and simCountry come along
 * from the fragment; nothing in the tree reads them.
 * Inferred from ActionHandler2 27's call and PhoneAuthViewModel2's steps (no line gives the body).
 */
class InternationalPhoneResolver(
    val phone: InternationalPhoneResult,
    val viewModel: PhoneAuthViewModel2,
    val promoCode: String?,
    val hasTelephony: Boolean,
    val simCountry: String?,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) {
            viewModel.loadSendCodeTypes(phone.resultPhone, false, promoCode)
            val option = viewModel.sendCodeTypes.firstOrNull { it.isDefault == true } ?: viewModel.sendCodeTypes.firstOrNull()
            if (option != null) viewModel.sendCode(phone.resultPhone, option, promoCode, "")
        }
}

/** The context of a view model's launch (ActionHandler2 27): a failure is logged against the view model. */
class VmExceptionHandler(private val viewModel: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLog.logError(viewModel, exception)
    }
}
