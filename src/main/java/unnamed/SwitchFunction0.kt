/*
 * Runs the no-argument actions of the login code fragment, with kind choosing the action.
 * Depending on the kind, it launches coroutine work on the fragment or its view model, tracks
 * analytics events, closes the code-types controller or resets the action button.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import com.priravik.feature.widget.TextAccentButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ConfirmCallTask
import unnamed.StartupTaskLambda
import unnamed.SendCodeType as CodeType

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
                fragment.launch(block = StartupTaskLambda(fragment, null, 17))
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
                fragment.launch(block = ConfirmCallTask(fragment, null, 3))
                Unit
            }
        }
    }
}

// Kinds 1 and 4's names: the code types' controller is the fragment's delivery-methods panel
// (SendCodeTypeListPanel, which showSendCodeTypes opens) with the sign-in analytics it opened with (the
// chosen method, the phone, the tracker); closing it dismisses the panel.
private class CodeTypesController(private val fragment: LoginCodeFragment) {
    val codeType get() = fragment.loginCodeAnalytics.selectedMethod
    val phone get() = fragment.loginCodeAnalytics.phone
    val analytics get() = fragment.loginCodeAnalytics.tracker
    fun close() = (fragment.childFragmentManager.findFragmentByTag("SendCodeTypeListPanel") as? DialogFragment)?.dismiss()
}
private fun LoginCodeFragment.codeTypesController() = CodeTypesController(this)

// Kinds 0, 2, 3, 5, 6 and the default's names: the fragment's and view model's steps run in the
// (scope, continuation) form, the tracker is the sign-in analytics', the action button the binding's accent button,
// whose one-argument setState enables that section.
@Suppress("UNCHECKED_CAST")
private fun CoroutineScope.launch(block: Function2<Any?, Any?, Any?>) = launch(block = block as suspend CoroutineScope.() -> Unit)
private fun LoginCodeFragment.analytics() = loginCodeAnalytics.tracker
private fun LoginCodeFragment.viewModel() = viewModel
private val FragmentLoginCodeBinding.actionButton get() = bAccentButton
private fun TextAccentButton.setState(section: Int) = setState(section, true)
