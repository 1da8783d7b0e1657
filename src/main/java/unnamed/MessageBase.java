package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

/**
 * The protobuf-lite base the first commit's SettingsProto message builds on: GeneratedMessageLite, whose
 * dynamicMethod the message answers by the MethodToInvoke's ordinal + 1 (its switch), its message info given as a
 * table that becomes protobuf's own. Nothing in the tree builds or parses the message.
 */
public abstract class MessageBase extends GeneratedMessageLite {
    /** The message's switch: SettingsProto answers it as handleMethod, RequestProto as dispatch. */
    protected Object handleMethod(int method) {
        return dispatch(method);
    }

    protected Object dispatch(int method) {
        throw new UnsupportedOperationException();
    }

    /** RequestProto's name for registerDefaultInstance. */
    static <T extends MessageBase> void registerDefault(Class<T> type, T instance) {
        registerDefaultInstance(type, instance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        Object result = handleMethod(method.ordinal() + 1);
        if (result instanceof MessageInfoTable) {
            MessageInfoTable table = (MessageInfoTable) result;
            return newMessageInfo(table.instance, table.info, table.objects);
        }
        return result;
    }

    interface MessageParser extends com.google.protobuf.Parser {}

    static final class DefaultParser extends DefaultInstanceBasedParser implements MessageParser {
        DefaultParser(GeneratedMessageLite defaultInstance) {
            super(defaultInstance);
        }
    }

    static class MessageInfoTable {
        final MessageLite instance;
        final String info;
        final Object[] objects;

        MessageInfoTable(MessageLite instance, String info, Object[] objects) {
            this.instance = instance;
            this.info = info;
            this.objects = objects;
        }
    }

    /** RequestProto's names for the message info table and the builder. */
    static final class ProtoMessageInfo extends MessageInfoTable {
        ProtoMessageInfo(MessageLite instance, String info, Object[] objects) {
            super(instance, info, objects);
        }
    }

    static final class ImmutableBuilder extends GeneratedMessageLite.Builder {
        ImmutableBuilder(GeneratedMessageLite defaultInstance) {
            super(defaultInstance);
        }
    }

    /** A repeated field's list (RequestProto's items), empty by default. */
    static class ProtoList extends java.util.ArrayList<Object> {
    }

    static final class ProtoLists {
        static final ProtoList EMPTY_LIST = new ProtoList();
    }
}

/** SettingsProto's builder (protobuf-lite's). */
final class SettingsProtoBuilder extends GeneratedMessageLite.Builder {
    SettingsProtoBuilder(SettingsProto defaultInstance) {
        super(defaultInstance);
    }
}

/** The type of SettingsProto's sub-message field; nothing in the tree sets one. */
final class SettingsSubConfig {
}
