/*
 * Runs the no-argument actions of the login code fragment, with kind choosing the action.
 * Depending on the kind, it launches coroutine work on the fragment or its view model, tracks
 * analytics events, closes the code-types controller or resets the action button.
 */
package unnamed

import androidx.fragment.app.DialogFragment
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
            4 -> {
                fragment.codeTypesController().close()
                Unit
            }
            // Kinds 0, 2, 3, 5, 6 and the default are left out: SwitchFunction0LeftOut.kt.
            else -> Unit
        }
    }
}

// Kinds 1 and 4's names (s21/infra): the code types' controller is the fragment's delivery-methods panel
// (SendCodeTypeListPanel, which showSendCodeTypes opens) with the sign-in analytics it opened with (the
// chosen method, the phone, the tracker); closing it dismisses the panel.
private class CodeTypesController(private val fragment: LoginCodeFragment) {
    val codeType get() = fragment.loginCodeAnalytics.selectedMethod
    val phone get() = fragment.loginCodeAnalytics.phone
    val analytics get() = fragment.loginCodeAnalytics.tracker
    fun close() = (fragment.childFragmentManager.findFragmentByTag("SendCodeTypeListPanel") as? DialogFragment)?.dismiss()
}
private fun LoginCodeFragment.codeTypesController() = CodeTypesController(this)
