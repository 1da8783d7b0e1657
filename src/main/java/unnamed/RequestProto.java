package unnamed;

public final class RequestProto extends MessageBase {

    private static final RequestProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;

    static {
        RequestProto requestProto;
        requestProto = new RequestProto();
        DEFAULT_INSTANCE = requestProto;
        MessageBase.registerDefault(RequestProto.class, requestProto);
    }
    private String name;
    private int bitField0;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private ProtoList items;
    private boolean enabled;
    private int version;

    public RequestProto() {
        name = "";
        items = ProtoLists.EMPTY_LIST;
    }

    @Override
    public final Object dispatch(int methodToInvoke) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", Validators.defaultValue(), "", "", ""});
            case 3:
                return new RequestProto();
            case 4:
                return new ImmutableBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser;
                parser = PARSER;
                if (parser == null) {
                    synchronized (RequestProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void checkVersion() {
        Validators.checkVersion(version);
    }
}
