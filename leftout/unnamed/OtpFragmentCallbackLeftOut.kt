/*
 * OtpFragmentCallback's cases that no file constructs (LoginCodeFragment builds 0-2, 4, 5, 7-12, 15,
 * 17, 18, 20; the class itself 13, 14, 16) and whose names exist nowhere in the tree (lead's
 * DECISION 2), moved here verbatim: 3 and 21 (VerificationRequest, the view model's
 * verificationRequest/loginData/loginMode/promocode/deliveryOptions), 19 (PromoCodeResult,
 * messageDialog, onPromoCodeMessageClosed), 23 (Context.saveUnsynchronized) and the last branch (LoginActivity.restoreSession). Left out of
 * the build (see the README's list of pending files).
 */
package unnamed
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicInteger

internal class OtpFragmentCallbackLeftOut(
    val fragment: LoginCodeFragment,
    val caseIndex: Int,
) {
        fun invoke(result: Any?): Any {
            with(fragment) {
            when (caseIndex) {
                3 -> { result as ActivityEvent
            val model = viewModel
            // Builds no request while loading is reported as true; a null loading value still lets
            // the request through.
            if (model.loading.value?.isVisible != true) {
                val request = VerificationRequest(
                    model.loginData,
                    model.phone,
                    model.loginMode,
                    model.promocode,
                    model.deliveryOptions,
                    model.selectedMethod?.toDeliveryMethod(),
                )
                // LiveData may only be set directly from the main thread
                if (Looper.getMainLooper().isCurrentThread) {
                    model.verificationRequest.value = request
                } else {
                    model.verificationRequest.postValue(request)
                }
            } }
                // A null result counts as a failure, the same as an explicit success value of
                // false.
                19 -> { val (promoCode, authResult) = result as Pair<String, PromoCodeResult?>
            val isSuccess = authResult?.success == true
            // Success and failure events are both tagged with the host activity's simple class
            // name and the entered code.
            if (isSuccess) {
                fragmentAnalytics.trackPromoCodeOk(requireActivity().javaClass.simpleName, promoCode)
            } else {
                fragmentAnalytics.trackPromoCodeError(requireActivity().javaClass.simpleName, promoCode)
            }
            // A message dialog is shown only when the result carries a message and the fragment
            // still has a context.
            authResult?.message?.let { message ->
                context?.let { context ->
                    showDialog(messageDialog(context, message) { onPromoCodeMessageClosed() }, "FRAGMENT_DIALOG_TAG")
                }
            } }
                // Moves the host to a new code screen using the request's data; the two boolean
                // flags are fixed for this path.
                21 -> { val verificationRequest = result as VerificationRequest
            loginActivity?.showFragment(
                verificationRequest.loginData,
                verificationRequest.loginMode,
                false,
                verificationRequest.promocode,
                verificationRequest.deliveryOptions,
                verificationRequest.phone,
                true,
                verificationRequest.deliveryMethod,
            ) }
                // Saving returns a Result; only a failure shows a snackbar, filled by case 16, and
                // success does nothing more.
                23 -> { val pinCode = result as String?
            val context = requireContext()
            if (context.saveUnsynchronized(pinCode).exceptionOrNull() != null) {
                showSnackbar(OtpFragmentCallback(this, 16))
            } }
                else -> { result as Unit
            loginActivity?.let { host ->
                host.launch { host.restoreSession() }
            } }
            }
            }
            return Unit
        }
}
