/*
 * Exposes one boolean flag, created once at class load from the shared FlagFactory with default
 * false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanFlag EDPB_ENABLED;

    static {
        FlagFactory flagFactory = FlagFactory.instance;
        EDPB_ENABLED = flagFactory.getBoolean("measurement.edpb.service", false);
    }
}
