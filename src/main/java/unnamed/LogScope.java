package unnamed;

/** The app's debug and consent switches; null when a switch was never set. */
public interface LogScope {
    Boolean isEnabled(Object flag);

    Boolean getFlag(Object flag);

    /** The switch as a setting (VoIpInteractor's VOIP_USE_IN_MOBILE_ONLY). */
    default Boolean getBoolean(Object flag) {
        return getFlag(flag);
    }
}
