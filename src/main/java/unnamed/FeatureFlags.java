package unnamed;

/** The account's feature switches from the server's configuration. */
public interface FeatureFlags {
    boolean getBoolean(String key, boolean defaultValue);

    /** The feature configuration, or null when the server gives none. */
    FeatureConfig getConfig();

    /** When the saved-address list shows, or null when the server gives no such setting. */
    AddressListSettings addressListSettings();

    /**
     * inferred: the ride-id link switch TripDetailViewModel reads (FlagUtils.isEnabled);
     * no configuration sets it, so it stays off.
     */
    Object value = null;
}
