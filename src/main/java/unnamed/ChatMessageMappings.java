package unnamed;

/**
 * The switch map over MessageDirection that ViewTypeAdapter's chat list reads to pick a layout:
 * 1 incoming, 2 outgoing, 3 unknown.
 */
public final class ChatMessageMappings {
    public static final int[] $SwitchMap$unnamed$MessageDirection;

    static {
        int[] map = new int[MessageDirection.values().length];
        map[MessageDirection.INCOMING.ordinal()] = 1;
        map[MessageDirection.OUTGOING.ordinal()] = 2;
        map[MessageDirection.UNKNOWN.ordinal()] = 3;
        $SwitchMap$unnamed$MessageDirection = map;
    }

    private ChatMessageMappings() {
    }
}
