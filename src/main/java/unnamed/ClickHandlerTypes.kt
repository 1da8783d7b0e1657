package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/*
 * ClickHandler 0, 13 and 21's screens (issue 33, s28/sd3): other versions than the built AddContactFragment (its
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
