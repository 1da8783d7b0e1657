package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class CodecAdapter extends GeneratedMessageLite.Builder {

    public CodecAdapter(GeneratedMessageLite messageBase) {
        super(messageBase);
    }
}
