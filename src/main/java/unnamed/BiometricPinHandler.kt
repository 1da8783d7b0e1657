/*
 * Routes each callback of the biometric PIN fragment to one of nine numbered branches, or a
 * fallback, chosen by the constructor's mode, so one class serves as both a LiveData observer and
 * a plain function. onChanged forwards to invoke, which casts the value to the type its mode
 * expects and then updates the fragment's binding, analytics, view model, dialogs or callbacks.
 * Modes 2 and 8 show dialogs whose content comes from new handlers in modes 4 and 3, which receive
 * an AlertDialogBuilder2 as their value.
 */
package unnamed

import androidx.core.view.isVisible
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import unnamed.PinState
import unnamed.MultiTextWatcher
import unnamed.ScreenBehavior as PinScreenMode
import unnamed.PinResult as PinSetupResult

// One callback of the biometric PIN screen, chosen by mode.
class BiometricPinHandler(val fragment: BiometricPinFragment, val mode: Int) : Function1<Any?, Any?>, androidx.lifecycle.Observer<Any?> {
    /** The PIN screen observes its view model's streams with these handlers directly. */
    override fun onChanged(value: Any?) {
        // Both entry points share one path, so a handler behaves the same whether it is observed
        // or called.
        invoke(value)
    }

    override fun invoke(value: Any?): Any? {
        // Each branch casts value unchecked to the type it expects, so a value of another type
        // throws ClassCastException.
        when (mode) {
            0 -> {
                fragment.binding.titleText.text = value as String
                return Unit
            }
            1 -> {
                fragment.biometricAuthAnalytics.tracker.track(AnalyticsEvent(6, "bLaterPinSetup", null))
                val viewModel = fragment.viewModel
                // Clears the PIN state and marks it skipped before posting SKIPPED, so observers
                // of setupResult see the result after both calls.
                viewModel.resetPinState()
                viewModel.skipPin()
                viewModel.setupResult.post(PinSetupResult.SKIPPED)
                return Unit
            }
            2 -> {
                fragment.biometricAuthAnalytics.tracker.track(AnalyticsEvent(6, "bLogoutFromPin", null))
                fragment.defaultDialogAnalytics.tracker.track(AnalyticsEvent(4, "wNotification", mapOf(Pair("code", "logout_pin"), Pair("channel", "LocalDialog"))))
                // The dialog is filled in by a mode-4 handler, which gets the builder as its value
                // and wires Cancel to button action 3 and logout to action 4.
                ColorUtils.showDialog(fragment, DialogFactory.create(BiometricPinHandler(fragment, 4)), "FRAGMENT_DIALOG_TAG")
                return Unit
            }
            3 -> {
                (value as AlertDialogBuilder2).let {
                    it.setTitle(fragment.getString(R.string.BiometricsForceLogoutDialogTitle))
                    it.setMessage(fragment.getString(R.string.BiometricsForceLogoutDialogText))
                    // Not cancelable, and the only button set is the positive one, so closing the
                    // dialog goes through button action 2.
                    it.options.cancelable = false
                    val dialogBuilder = it.buttons
                    dialogBuilder.style = DialogButtonStyle.PRIMARY
                    DialogButtons.setPositive(dialogBuilder, fragment.getString(R.string.Understood), BiometricPinButtonAction(fragment, 2), 2)
                }
                return Unit
            }
            4 -> {
                (value as AlertDialogBuilder2).let {
                    it.setTitle(fragment.getString(R.string.BiometricsLogoutDialogTitle))
                    it.setMessage(fragment.getString(R.string.BiometricsLogoutDialogText))
                    val dialogBuilder = it.buttons
                    DialogButtons.setNegative(dialogBuilder, fragment.getString(R.string.Cancel), BiometricPinButtonAction(fragment, 3), 2)
                    DialogButtons.setPositive(dialogBuilder, fragment.getString(R.string.BiometricsLogoutDialogButton), BiometricPinButtonAction(fragment, 4), 2)
                }
                return Unit
            }
            5 -> {
                fragment.binding.pin.setText(value as String)
                return Unit
            }
            6 -> {
                fragment.binding.btnSkip.isVisible = value as Boolean
                return Unit
            }
            7 -> {
                val listener = fragment.clearClickListener
                val status = value as PinState?
                when (if (status != null) BiometricPinMappings.biometricStatus[status.ordinal] else -1) {
                    1, 2 -> (fragment.hostActivityLazy.value as ToolbarOwner?)?.updateToolbar(fragment.showToolbarLazy.value as Boolean)
                    3 -> {
                        (fragment.hostActivityLazy.value as ToolbarOwner?)?.updateToolbar(fragment.showToolbarLazy.value as Boolean)
                        fragment.binding.icon.setImageResource(R.drawable.ic_fingerprint)
                        fragment.binding.fingerprintContainer.setOnClickListener(listener)
                        fragment.binding.pin.addTextChangedListener(MultiTextWatcher(fragment, 1))
                        // Calls the clear listener at once with a null view, running what a tap on
                        // the fingerprint container would run.
                        listener.onClick(null)
                    }
                    4, 5, 6 -> {
                        (fragment.hostActivityLazy.value as ToolbarOwner?)?.updateToolbar(true)
                    }
                }
                // Runs for every status, including null, so each state change empties the PIN
                // field.
                fragment.binding.pin.setText(null)
                return Unit
            }
            8 -> {
                // true logs the notification and shows the non-cancelable limit dialog built by
                // mode 3; false calls restartLogin instead.
                if (value as Boolean) {
                    fragment.defaultDialogAnalytics.tracker.track(AnalyticsEvent(4, "wNotification", mapOf(Pair("code", "pin_code_limit"), Pair("channel", "LocalDialog"))))
                    ColorUtils.showDialog(fragment, DialogFactory.create(BiometricPinHandler(fragment, 3)), "FRAGMENT_DIALOG_TAG")
                } else {
                    fragment.restartLogin()
                }
                return Unit
            }
            else -> {
                // Any mode outside 0 to 8 lands here and reads value as a screen mode.
                val backPressedCallback = fragment.backPressedCallback
                val keyboardCallback = fragment.keyboardCallback
                val screenMode = value as PinScreenMode?
                when (if (screenMode != null) BiometricPinMappings.pinScreenMode[screenMode.ordinal] else -1) {
                    1 -> {
                        keyboardCallback.isEnabled = true
                        backPressedCallback.isEnabled = false
                    }
                    2 -> {
                        keyboardCallback.isEnabled = false
                        backPressedCallback.isEnabled = true
                    }
                    3 -> {
                        keyboardCallback.isEnabled = false
                        backPressedCallback.isEnabled = false
                    }
                    else -> {
                        AppLog.noWhenBranchMatched()
                        // A null or unmapped screen mode is logged and returns null rather than
                        // Unit.
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
