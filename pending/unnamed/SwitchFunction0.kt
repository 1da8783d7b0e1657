/*
 * Runs the no-argument actions of the login code fragment, with kind choosing the action.
 * Depending on the kind, it launches coroutine work on the fragment or its view model, tracks
 * analytics events, closes the code-types controller or resets the action button.
 */
package unnamed

import com.priravik.feature.widget.TextAccentButton
import kotlinx.coroutines.launch

/**
 * No-argument callback of [LoginCodeFragment] whose behaviour is selected by [kind].
 */
class SwitchFunction0(fragment: LoginCodeFragment, kind: Int) : () -> Any? {
    @JvmField
    val kind: Int = kind

    @JvmField
    val fragment: LoginCodeFragment = fragment

    override fun invoke(): Any? {
        val fragment = this.fragment
        return when (kind) {
            0 -> {
                fragment.launch(block = SwitchSuspendLambda(fragment, null, 17))
                Unit
            }
            1 -> {
                val controller = fragment.codeTypesController()
                // Tracks the closing event only for the OutgoingCall code type, and a missing
                // phone is sent as an empty string.
                if (controller.codeType == CodeType.OutgoingCall) {
                    val phone = controller.phone
                    controller.analytics.track(
                        AnalyticsEvent("wOutgoingCallOtherCodeTypesClosed", mapOf("phone" to (phone ?: "")), true)
                    )
                }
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
            4 -> {
                fragment.codeTypesController().close()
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
