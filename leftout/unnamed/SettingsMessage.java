package unnamed;

public final class SettingsMessage extends MessageBase {
    private static volatile MessageParser PARSER;
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField;
    private int version;
    private NestedMessage innerMessage;
    private boolean enabled;
    private boolean visible;
    private boolean flagged;
    private String name = "";

    static {
        MessageBase.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static CoroutineScopeWrapper newBuilder() {
        return (CoroutineScopeWrapper) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setName(String value) {
        this.bitField |= 2;
        this.name = value;
    }

    @Override
    public final Object dispatch(int i) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{
                    "", "", "", "", "", "", ""
                });
            case 3:
                return new SettingsMessage();
            case 4:
                return new CoroutineScopeWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (SettingsMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final boolean hasVersion() {
        return (this.bitField & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getName() {
        return this.name;
    }

    public final NestedMessage getInnerMessage() {
        NestedMessage nestedMessage = this.innerMessage;
        return nestedMessage == null ? NestedMessage.getDefaultInstance() : nestedMessage;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean hasInnerMessage() {
        return (this.bitField & 32) != 0;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }
}
