/*
 * Fills a table indexed by TransactionType ordinal with the case numbers 1 to 5, once when the
 * class loads; any constant not set keeps the value 0.
 */
package unnamed;

// Switch table mapping TransactionType ordinals to case labels.
public abstract class TransactionModeMap {
    public static final int[] $SwitchMap$unnamed$TransactionType;

    static {
        int[] modes = new int[TransactionType.values().length];
        try {
            // Each block ignores NoSuchFieldError, so a constant missing at run time leaves its
            // slot 0 instead of failing the class load.
            modes[TransactionType.END.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[TransactionType.ROLLBACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[TransactionType.BEGIN_EXCLUSIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modes[TransactionType.BEGIN_IMMEDIATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            modes[TransactionType.BEGIN_DEFERRED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TransactionType = modes;
    }
}
