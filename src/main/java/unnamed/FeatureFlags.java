package unnamed;

/** The account's feature switches from the server's configuration. */
public interface FeatureFlags {
    boolean getBoolean(String key, boolean defaultValue);
}
