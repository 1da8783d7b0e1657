package unnamed

import android.app.Activity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineScope

/*
 * The identity screens' coroutine bodies (TaggedDispatcher 9 and 12), written from their callers.
 */

/**
 * The CPF screen's submit: sends the CPF and birth date, then ends the loading and posts the outcome
 * (success, the server's error text) that CpfActivityHandler 2 shows.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER", "UNCHECKED_CAST")
fun CpfSubmitBlock(viewModel: DriverInfoViewModel, cpf: String, birth: String, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend CoroutineScope.() -> Unit = {
        val result = viewModel.identityService.submit(cpf, birth)
        viewModel.loading.value = false
        viewModel.navigationEvents.postValue(
            if (result is Success) true to null else false to ((result as? Failure)?.error?.message ?: "")
        )
    }
    return block as Function2<Any?, Any?, Any?>
}

/**
 * The confirm-identity screen's "add a bank card": the app's card binding (the payment panel's
 * acquiring form, PaymentsRepository.requestBinding) opened in the web view through
 * secondResultLauncher, whose RESULT_OK confirms the identity (ConfirmResultCallback 1); a failed
 * request shows the binding error.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ConfirmIdentityBlock(activity: ConfirmIdentityActivity, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend CoroutineScope.() -> Unit = {
        val component = (activity.applicationContext as ComponentHolder).getComponent() as AppComponent
        val result = component.paymentMethodsSource().requestBinding(PaymentMethodType.DEFAULT)
        val request = (result as? Success)?.value as WebViewRequest?
        if (request != null && request.url.isNotBlank()) {
            activity.secondResultLauncher?.launch(CommonUtils.createWebViewIntent(activity, request))
        } else {
            activity.showSnackbar { it.message = activity.getString(R.string.error_binding_payment_method) }
        }
    }
    return block as Function2<Any?, Any?, Any?>
}
