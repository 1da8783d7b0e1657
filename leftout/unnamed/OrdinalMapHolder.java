/*
 * Builds a lookup table from MappedType ordinals to case numbers 1 through 7, filled once when the
 * class loads; any slot left unset stays 0, which no case number uses.
 */
package unnamed;

/**
 * Maps ordinals of {@link MappedType} to switch case numbers.
 */
public abstract class OrdinalMapHolder {
    /**
     * Sized by MappedType.all(), whose length must exceed 6 so that every fixed index written
     * below fits in the array.
     */
    public static final int[] SWITCH_MAP = new int[MappedType.all().length];

    static {
        try {
            SWITCH_MAP[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
