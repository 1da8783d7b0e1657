/*
 * A single callback class whose type code picks one secure-login settings behaviour: showing the
 * container, applying the PIN section state, starting the disable flow, opening PIN change, or
 * filling the disable confirmation dialog. Type 2 creates a second instance with type 4 and hands
 * it to the dialog factory, which calls it back with the builder. The class the argument is cast
 * to depends on the type, so an argument of the wrong class throws ClassCastException.
 */
package unnamed

import unnamed.PinState as PinInputState

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment

class SecureLoginSettingsAction(
    private val fragment: SecureLoginSettingsFragment, private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                fragment.binding.container.visibility = if (p1 as Boolean) View.VISIBLE else View.GONE
            }
            1 -> {
                var p1 = p1
                p1 = p1 as OptionsTuple
                val value = p1.first as Boolean
                val value2 = p1.second as Boolean
                val value3 = p1.third as Boolean
                fragment.binding.pinSection.visibility = if (value) View.VISIBLE else View.GONE
                fragment.binding.switchView.isEnabled = value2
                // The switch is shown checked only when it is enabled and the third flag is set,
                // so a disabled switch always appears unchecked.
                fragment.binding.switchView.isChecked = value2 && value3
            }
            2 -> {
                val view = p1 as View
                LayoutInflaterUtils.logEvent(
                    "bDisablePinCode", null, 6, fragment.biometricAuthAnalytics.tracker
                )
                fragment.defaultDialogAnalytics.tracker.track(
                    AnalyticsEvent(
                        4, "wNotification",
                        mapOf("code" to "clear_pin", "channel" to "LocalDialog")
                    )
                )
                fragment.biometricAuthAnalytics.tracker.track(
                    AnalyticsEvent(6, "wDisablePinCodeAlert", null)
                )
                // Any type other than 0 to 3 reaches the else branch, so this type-4 instance is
                // the one that fills the dialog.
                val alertDialog = DialogFactory.create(SecureLoginSettingsAction(fragment, 4))
                ColorUtils.showDialog(fragment, alertDialog, "FRAGMENT_DIALOG_TAG")
            }
            3 -> {
                var p1 = p1
                p1 = p1 as View
                LayoutInflaterUtils.logEvent(
                    "bChangePinCode", null, 6, fragment.biometricAuthAnalytics.tracker
                )
                val navController = fragment.findNavController()
                val args = Bundle()
                // The MODIFY state goes under the override key, so the destination receives it as
                // its PIN input state.
                args.putSerializable(
                    "extra_override_pin_input_state", PinInputState.MODIFY
                )
                navController.navigate(
                    R.id.biometrics_login, args, null
                )
            }
            else -> {
                var p1 = p1
                p1 = p1 as AlertDialogBuilder2
                p1.setTitle(
                    fragment.resourceProvider.getString(R.string.SecureLoginSettingsDisablePinDialogTitle)
                )
                AlertDialogActions.setNegativeButton(
                    p1.actions,
                    fragment.resourceProvider.getString(R.string.Cancel)
                ) { }
                // Only the positive button changes anything, by passing null to the view model;
                // the negative action is empty.
                AlertDialogActions.setPositiveButton(
                    p1.actions,
                    fragment.resourceProvider.getString(R.string.Disable)
                ) {
                    fragment.viewModel.setDeviceWithIndex(null)
                }
            }
        }
    }
}
