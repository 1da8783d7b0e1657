package unnamed;

public final class VpnPolicyResolver {

    public final VpnDetector vpnDetector;

    public final RemoteConfig remoteConfig;

    public final PolicyHelper policyHelper;

    public VpnPolicyResolver(VpnDetector vpnDetector, PolicyHelper policyHelper, RemoteConfig remoteConfig) {
        this.vpnDetector = vpnDetector;
        this.policyHelper = policyHelper;
        this.remoteConfig = remoteConfig;
    }

    /** The VPN warning the splash shows: 1 a soft warning, 2 a hard one, anything else none. */
    public final int mode() {
        return resolveVpnCheckPolicy();
    }

    // A stored value wins over the detector-based default; the resolved policy is stored back.
    public final int resolveVpnCheckPolicy() {
        // Default is 1 when the detector reports a VPN, else 0. It is used only when nothing is
        // stored under the key.
        Object fallback = VpnChecks.isDetected(vpnDetector) ? 1 : 0;
        RemoteConfig config = this.remoteConfig;
        Object stored = config.getValues().get("CLIENT_VPN_CHECK_POLICY");
        if (stored == null) {
            stored = null;
        }
        // A stored value must be a Number, or this cast throws ClassCastException.
        int intValue = ((Number) (stored != null ? stored : fallback)).intValue();
        int policy = policyHelper.resolvePolicy(intValue, "CLIENT_VPN_CHECK_POLICY");
        config.put(new ConfigKey("CLIENT_VPN_CHECK_POLICY", 0), policy);
        return policy;
    }
}
