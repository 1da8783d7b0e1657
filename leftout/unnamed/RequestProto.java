package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;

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

    public static RequestProto parseFrom(InputStream inputStream, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        MessageBase defaultInstance = DEFAULT_INSTANCE;
        InputBuffer input = InputBuffer.wrap(inputStream, 4096);
        MessageBase message = defaultInstance.newMutableInstance();
        try {
            Schema schemaFor = SchemaRegistry.instance.schemaFor(message.getClass());
            ProtoReader reader = (ProtoReader) input.reader;
            if (reader == null) {
                reader = new ProtoReader(input);
            }
            schemaFor.mergeFrom(message, reader, registry);
            schemaFor.makeImmutable(message);
        } catch (InvalidProtocolBufferException e) {
            if (e.a) {
                throw new InvalidProtocolBufferException(e.getMessage(), e);
            }
            throw e;
        } catch (UninitializedMessageException e2) {
            throw e2.asInvalidProtocolBufferException();
        } catch (IOException e3) {
            if (e3.getCause() instanceof InvalidProtocolBufferException) {
                throw (InvalidProtocolBufferException) e3.getCause();
            }
            throw new InvalidProtocolBufferException(e3.getMessage(), e3);
        } catch (RuntimeException e4) {
            if (e4.getCause() instanceof InvalidProtocolBufferException) {
                throw (InvalidProtocolBufferException) e4.getCause();
            }
            throw e4;
        }
        MessageBase.checkInitialized(message);
        return (RequestProto) message;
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
