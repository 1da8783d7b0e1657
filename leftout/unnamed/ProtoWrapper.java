package unnamed;

public final class ProtoWrapper extends MessageBuilderBase {
   public ProtoWrapper(LiteMessageBase message) {
      super(message);
   }
}
