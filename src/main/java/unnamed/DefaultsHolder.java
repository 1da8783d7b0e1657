package unnamed;

public abstract class DefaultsHolder {
    /**
     * A single shared mapper, created when this class is initialized.
     */
    public static final CircleFeatureMapper defaultInstance = new CircleFeatureMapper();

    static {
        // Reading the field makes sure DefaultValues is initialized.
        int currentVersion = DefaultValues.currentVersion;
    }
}
