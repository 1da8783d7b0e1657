/*
 * A single shared endpoint for the unread livechat messages path, tagged with a RelatedToChat pair
 * and method code 0. All instances are equal to one another and share one fixed hash code, so the
 * type alone decides equality.
 */
package unnamed;

public final class UnreadMessagesEndpoint extends ApiEndpoint5 {

    public static final UnreadMessagesEndpoint INSTANCE = new UnreadMessagesEndpoint("api/v1/livechats/messages/unread", kotlin.TuplesKt.to("RelatedToChat", ""), 0);

    public UnreadMessagesEndpoint(String url, Object tag, int method) {
        super(url, tag, method);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof UnreadMessagesEndpoint;
    }

    @Override
    public final int hashCode() {
        // The constant hash agrees with equals treating every instance as the same.
        return 541216632;
    }

    @Override
    public final String toString() {
        return "LIVECHAT_GET_UNREAD_MESSAGES";
    }
}
