package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoWrapper extends GeneratedMessageLite.Builder {
   public ProtoWrapper(GeneratedMessageLite message) {
      super(message);
   }
}
