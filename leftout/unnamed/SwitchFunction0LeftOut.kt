/*
 * Kinds 0, 2, 3, 5, 6 and the default of SwitchFunction0.invoke, moved here verbatim (s21/infra): the code
 * screen's resend, call-code and fragment jobs (SwitchSuspendLambda 17, ResendCodeJob, CallCodeJob,
 * LoginCodeFragmentJob 3), their analytics events (ResendCodeEvent, CallCodeEvent, DismissEvent),
 * PhoneAuthViewModel.resendRequested and a one-argument TextAccentButton.setState stand nowhere. Kinds 1
 * and 4 are in SwitchFunction0. Left out of the build.
 */
package unnamed

import com.priravik.feature.widget.TextAccentButton
import kotlinx.coroutines.launch

internal class SwitchFunction0LeftOut {
    override fun invoke(): Any? {
        val fragment = this.fragment
        return when (kind) {
            0 -> {
                fragment.launch(block = SwitchSuspendLambda(fragment, null, 17))
                Unit
            }
            2 -> {
                fragment.analytics().track(ResendCodeEvent)
                val viewModel = fragment.viewModel()
                // The flag is set before the resend job is launched.
                viewModel.resendRequested = true
                viewModel.launch(block = ResendCodeJob(viewModel, null, 0))
                Unit
            }
            3 -> {
                fragment.analytics().track(CallCodeEvent)
                val viewModel = fragment.viewModel()
                viewModel.launch(block = CallCodeJob(viewModel, null, 0))
                Unit
            }
            5 -> {
                (fragment.binding.actionButton as TextAccentButton).setState(0)
                Unit
            }
            6 -> {
                fragment.analytics().track(DismissEvent)
                fragment.codeTypesController().close()
                Unit
            }
            else -> {
                // Any kind outside 0 to 6 launches the fragment job with variant 3.
                fragment.launch(block = LoginCodeFragmentJob(fragment, null, 3))
                Unit
            }
        }
    }
}
