/*
 * A singleton key for the live-chat endpoint "api/v1/livechats/messages", built with the result of
 * HashCombiner.combine on "RelatedToChat". Equality is by type only and the hash is a constant.
 */
package unnamed;

public final class GetChatMessagesKey extends ApiEndpoint5 {
    public static final GetChatMessagesKey MESSAGES = new GetChatMessagesKey("api/v1/livechats/messages", HashCombiner.combine("RelatedToChat", ""), 0);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GetChatMessagesKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -640440016;
    }

    @Override
    public final String toString() {
        // Prints the logical name, not the path.
        return "LIVECHAT_GET_MESSAGES";
    }

    public GetChatMessagesKey(String str, Object obj, int i) {
        super(str, obj, i);
    }
}
