package unnamed

/** A VPN warning's button by kind: 1 opens the system's VPN settings so the rider can turn it off. */
class VpnDialogAction(private val notifier: VpnHardModeNotifier, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> notifier.openVpnSettings()
        else -> Unit
    }
}
