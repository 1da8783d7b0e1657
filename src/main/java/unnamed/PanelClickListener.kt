/*
 * Routes a tap on the profile screen to one of three handlers chosen by action: 0 toggles the
 * switch, 1 ends the pending operation, and any other value asks the user to confirm account
 * deletion.
 */
package unnamed

import android.view.View
import unnamed.ProfileFragment
import unnamed.DialogFactory
import unnamed.ColorUtils
import unnamed.HideRunnable
import unnamed.ProfileFragmentCallback

class PanelClickListener(
    val host: ProfileFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                host.binding.toggleSwitch.toggle()
            }

            1 -> {
                host.pendingOperation?.finish(3)
                // Clearing the reference makes a repeated tap do nothing, since the safe call
                // above then finds nothing to finish.
                host.pendingOperation = null
                // Skipped when the fragment is detached and activity is null.
                host.activity?.runOnUiThread(HideRunnable(host, 12))
            }

            else -> { // asks to confirm account deletion
                val fragment = DialogFactory.create(ProfileFragmentCallback(host, 15))
                // The notification event is logged before the dialog appears.
                host.analytics().tracker.send(
                    AnalyticsEvent(
                        4,
                        "wNotification",
                        mapOf("code" to "delete_account", "channel" to "LocalDialog"),
                    ),
                )
                ColorUtils.show(host, fragment, "FRAGMENT_DIALOG_TAG")
            }
        }
    }
}

/** The snackbar's dismiss with its event code (3 = a manual dismiss, the only one PanelClickListener passes). */
fun com.google.android.material.snackbar.Snackbar.finish(event: Int) = dismiss()
