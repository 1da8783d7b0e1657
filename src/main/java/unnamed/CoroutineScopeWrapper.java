package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * A protobuf-lite builder: adds nothing to GeneratedMessageLite.Builder and only forwards gc to its constructor.
 */
public final class CoroutineScopeWrapper extends GeneratedMessageLite.Builder {
    public CoroutineScopeWrapper(GeneratedMessageLite gc) {
        super(gc);
    }
}
