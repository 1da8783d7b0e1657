/*
 * Defines a single endpoint constant for the live-chat message path, built with a RelatedToChat
 * pair and kind 0.
 */
package unnamed;

public final class LivechatSendMessageAction extends ApiEndpoint5 {
    public static final LivechatSendMessageAction LIVECHAT_SEND_MESSAGE = new LivechatSendMessageAction("api/v1/livechats/messages", HashCombiner.of("RelatedToChat", ""), 0);

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any two instances are equal and share a fixed hash and name, so equality never looks at
        // the path or payload given to the constructor.
        if (!(obj instanceof LivechatSendMessageAction)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -1235071189;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LIVECHAT_SEND_MESSAGE";
    }

    public LivechatSendMessageAction(String str, Object obj, int kind) {
        super(str, obj, kind);
    }
}
