package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * ClickHandler 0, 13 and 21's screens: other versions than the built AddContactFragment (its
 * launcher is an ActivityResultLauncher<Void?>), CreateKasproConfirmCodeFragment (its binding names bResend/pvCode,
 * its view model a getter) and FeedBackActivity (its FeedBackViewModel has no close), each imported in ClickHandler
 * under the name its line uses (kind 1's is MapSearchScreen). Nothing builds these kinds.
 */
interface ContactPickScreen {
    val contactPickerLauncher: ActivityResultLauncher<Intent>?
}

interface KasproCodeScreen {
    val binding: KasproCodeBinding
    val viewModel: ResendCodeViewModel
}

interface KasproCodeBinding {
    val resendButton: Any?
    val otpView: Any?
}

interface FeedbackCloseScreen {
    val viewModel: FeedbackCloser
}

interface FeedbackCloser {
    fun onCloseClicked()
}

/** ClickHandler 27's code screen view model: the sign-in attempt it tracks (nothing in the tree holds the name). */
interface LoginCodeViewModel : kotlinx.coroutines.CoroutineScope {
    val loginCodeAnalytics: LoginCodeAttempt

    /** What LoginCodeJob 1 runs once the rider says the code doesn't come (no line gives its body). */
    suspend fun onUnableToLogin()
}

interface LoginCodeAttempt {
    val tracker: AnalyticsTracker
    val phone: String?
    val promoCode: String?
    val method: SendCodeType?
}

/** ClickHandler 27's job (kind 1): the view model's unable-to-log-in step. */
class LoginCodeJob(val viewModel: LoginCodeViewModel, completion: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { viewModel.onUnableToLogin() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as kotlin.coroutines.Continuation<Any?>)
    }
}

/**
 * ClickHandler 3's job (kind 1), launched once the dialog has closed: the dialog's result callback runs, as on a
 * cancel (no line gives its body).
 */
class DialogJob(val fragment: com.priravik.feature.dialog.ui.AlertDialogFragment, completion: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { fragment.runResultCallback() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as kotlin.coroutines.Continuation<Any?>)
    }
}
