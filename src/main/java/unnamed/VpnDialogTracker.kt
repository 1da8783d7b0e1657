package unnamed

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Reports a VPN warning (tag vpn_warning_soft or vpn_warning_hard) once, when its dialog first starts. */
class VpnDialogTracker(
    private val notifier: VpnHardModeNotifier,
    private val tag: String,
    private val dialog: DialogFragment,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        notifier.trackShown(tag)
        dialog.lifecycle.removeObserver(this)
    }
}
