package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.util.Objects;

public final class ProtoEntryMessage extends LiteMessageBase {
   private static volatile MessageParser parserInstance;
   private static final ProtoEntryMessage defaultInstance;
   private int bitField;
   private NestedMessage metadata;
   private ByteStringValue payload = ByteStringValue.EMPTY;
   private int version;

   static {
      ProtoEntryMessage defaultInstance1 = new ProtoEntryMessage();
      defaultInstance = defaultInstance1;
      LiteMessageBase.registerDefaultInstance(ProtoEntryMessage.class, defaultInstance1);
   }

   public ProtoEntryMessage() {
   }

   public static MessageParser getParser() {
      return (MessageParser) defaultInstance.dynamicMethod(7);
   }

   public static ProtoEntryMessage parseFrom(ByteStringValue data, ExtensionLookup registry) throws zzamd {
      return (ProtoEntryMessage) LiteMessageBase.parseMessage(defaultInstance, data, registry);
   }

   public static void setMetadata(ProtoEntryMessage message, NestedMessage metadata) {
      message.metadata = metadata;
      message.bitField |= 1;
   }

   public static void setPayload(ProtoEntryMessage message, ByteStringValue payload) {
      Objects.requireNonNull(payload);
      message.payload = payload;
   }

   public static ProtoEntryMessageBuilder newBuilder() {
      return (ProtoEntryMessageBuilder) defaultInstance.createBuilder();
   }

   public static ProtoEntryMessage getDefaultInstance() {
      return defaultInstance;
   }

   public final NestedMessage getMetadata() {
      NestedMessage metadata = this.metadata;
      if (metadata == null) {
         metadata = NestedMessage.getDefaultInstance();
      }

      return metadata;
   }

   public final ByteStringValue getPayload() {
      return this.payload;
   }

   @Override
   public final Object dynamicMethod(int method) {
      switch (MethodKindSwitchMap.map[method - 1]) {
      case 1:
         return new ProtoEntryMessage();
      case 2:
         return new ProtoEntryMessageBuilder(defaultInstance);
      case 3:
         Object[] fields = new Object[]{"", "", "", ""};
         return new MessageSchemaInfo(defaultInstance, "", fields);
      case 4:
         return defaultInstance;
      case 5:
         MessageParser parser = parserInstance;
         if (parser == null) {
            // double-checked creation of the shared parser
            synchronized (ProtoEntryMessage.class) {
               parser = parserInstance;
               if (parser == null) {
                  parser = new DefaultInstanceParser();
                  parserInstance = parser;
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
}
