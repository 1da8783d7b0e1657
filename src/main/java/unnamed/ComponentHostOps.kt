package unnamed

import com.pyaterochka.client.R

/**
 * Dialog fill-ins by kind. 4 is the soft VPN warning: the rider may go on with the VPN on
 * ([action]) or turn it off in the system settings.
 */
class ComponentHostOps(
    private val kind: Int,
    private val notifier: VpnHardModeNotifier,
    private val action: () -> Any?,
) : (AlertDialogBuilder2) -> Unit {
    override fun invoke(builder: AlertDialogBuilder2) {
        when (kind) {
            4 -> with(builder) {
                title(notifier.strings.getString(R.string.VpnHardModeTitle))
                message(notifier.strings.getString(R.string.VpnSoftModeMessage))
                buttons.positive(notifier.strings.getString(R.string.Continue), action)
                buttons.negative(notifier.strings.getString(R.string.Disable), VpnDialogAction(notifier, 1))
            }
        }
    }
}
