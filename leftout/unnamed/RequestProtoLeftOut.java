/*
 * RequestProto.parseFrom, moved out of RequestProto: protobuf-lite's
 * GeneratedMessageLite.parseFrom(defaultInstance, InputStream, ExtensionRegistryLite) inlined (its parsePartialFrom over
 * CodedInputStream's reader, Protobuf's schema merge and makeImmutable, then checkMessageInitialized), internals
 * with no public API; nothing calls it. Left out of the build as a library copy.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;

final class RequestProtoLeftOut {
    /**
     * Parses a whole message from the stream: a fresh mutable instance of the default message is
     * merged field by field through its schema, made immutable, and only then checked for required
     * fields, with parse and I/O failures reaching the caller as InvalidProtocolBufferException.
     */
    public static RequestProto parseFrom(InputStream inputStream, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        MessageBase defaultInstance = DEFAULT_INSTANCE;
        InputBuffer input = InputBuffer.wrap(inputStream, 4096);
        MessageBase message = defaultInstance.newMutableInstance();
        try {
            Schema schemaFor = SchemaRegistry.instance.schemaFor(message.getClass());
            ProtoReader reader = (ProtoReader) input.reader;
            // The buffer may already carry a reader; a new one is created only when it has none.
            if (reader == null) {
                reader = new ProtoReader(input);
            }
            schemaFor.mergeFrom(message, reader, registry);
            // Freezing follows a successful merge only; on any exception the partly filled message
            // is dropped.
            schemaFor.makeImmutable(message);
        } catch (InvalidProtocolBufferException e) {
            if (e.a) {
                throw new InvalidProtocolBufferException(e.getMessage(), e);
            }
            throw e;
        } catch (UninitializedMessageException e2) {
            throw e2.asInvalidProtocolBufferException();
        } catch (IOException e3) {
            // I/O and runtime errors that wrap a parse error are unwrapped so the caller sees the
            // original InvalidProtocolBufferException; other runtime exceptions pass through
            // unchanged.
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
        // Required fields are checked only once the merge has completed without an exception.
        MessageBase.checkInitialized(message);
        return (RequestProto) message;
    }

}
