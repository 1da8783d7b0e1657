package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.util.Objects;

public final class ProtoRecord extends LiteMessage {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField;
    private RecordHeader header;
    private ByteBlock payload;
    private int version;

    static {
        ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        LiteMessage.registerDefaultInstance(ProtoRecord.class, protoRecord);
    }

    public ProtoRecord() {
        ByteBlock empty = ByteBlock.EMPTY;
        this.payload = empty;
    }

    public static MessageParser getParser() {
        return (MessageParser) DEFAULT_INSTANCE.dynamicMethod(7);
    }

    public static ProtoRecord parseFrom(ByteBlock bytes, ExtensionLookup extensions) throws zzamd {
        return (ProtoRecord) LiteMessage.parseFrom(DEFAULT_INSTANCE, bytes, extensions);
    }
    public static void setPayload(ProtoRecord protoRecord, ByteBlock bytes){
        Objects.requireNonNull(bytes);
        protoRecord.payload = bytes;
    }
    public static void setHeader(ProtoRecord protoRecord, RecordHeader recordHeader) {
        protoRecord.header = recordHeader;
        protoRecord.bitField |= 1;
    }

    public static ProtoRecordBuilder newBuilder() {
        return (ProtoRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static void clearVersion(ProtoRecord protoRecord){
        protoRecord.version = 0;
    }

    public final ByteBlock getPayload() {
        return this.payload;
    }

    @Override
    public final Object dynamicMethod(int m) {
        switch (MethodOrdinals.table[m - 1]) {
            case 1:
                return new ProtoRecord();
            case 2:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 3:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            default:
                throw null;
        }

    }

    public final int getVersion() {
        return this.version;
    }

    public final RecordHeader getHeader() {
        RecordHeader recordHeader = this.header;
        return recordHeader == null ? RecordHeader.getDefaultInstance() : recordHeader;
    }
}
