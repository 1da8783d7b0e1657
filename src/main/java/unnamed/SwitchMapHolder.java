package unnamed;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$CallDirection;

    static {
        // Indexed by ordinal; only INCOMING maps to 1, every other constant stays 0.
        int[] map = new int[MessageDirection.values().length];
        try {
            map[MessageDirection.INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // the constant may be missing at run time
        }
        $SwitchMap$unnamed$CallDirection = map;
    }
}
