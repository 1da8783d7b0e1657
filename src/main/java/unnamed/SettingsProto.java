package unnamed;

public final class SettingsProto extends MessageBase {
    private static final SettingsProto DEFAULT_INSTANCE;
    private static volatile MessageParser parser;
    private int bitField;
    private String name = "";
    private SettingsSubConfig subConfig;
    private String endpoint = "";

    static {
        SettingsProto settingsProto = new SettingsProto();
        DEFAULT_INSTANCE = settingsProto;
        MessageBase.registerDefaultInstance(SettingsProto.class, settingsProto);
    }

    public static SettingsProtoBuilder newBuilder() {
        return (SettingsProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object handleMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfoTable(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new SettingsProto();
            case 4:
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = parser;
                if (messageParser == null) {
                    synchronized (SettingsProto.class) {
                        messageParser = parser;
                        if (messageParser == null) {
                            messageParser = new DefaultParser(DEFAULT_INSTANCE);
                            parser = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        value.getClass();
        this.bitField |= 1;
        this.name = value;
    }

    public final void setSubConfig(SettingsSubConfig value) {
        this.subConfig = value;
        this.bitField |= 2;
    }

    public final void setEndpoint(String value) {
        value.getClass();
        this.bitField |= 4;
        this.endpoint = value;
    }
}
