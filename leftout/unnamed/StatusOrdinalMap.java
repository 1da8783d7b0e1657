/*
 * Static table mapping raw StatusTypes ordinal positions to case numbers 1 to 7; for example,
 * position 3 maps to 1 and position 0 maps to 6.
 */
package unnamed;

public abstract class StatusOrdinalMap {
    /**
     * Slot 6 is written, so all() must return at least seven entries for initialization to finish.
     */
    public static final int[] ordinalMap = new int[StatusTypes.all().length];

    static {
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
