package unnamed

/** VPN checks of the VPN warning's policy (VpnPolicyResolver). */
object VpnChecks {
    @JvmStatic
    fun isDetected(detector: VpnDetector): Boolean = detector.isVpnActive()
}
