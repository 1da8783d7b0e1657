/*
 * Defines the single endpoint constant for sending an order-chat message, tagged RelatedToChat.
 * Every instance of the class counts as equal to every other.
 */
package unnamed;

public final class CreateChatMessageEndpoint extends ApiEndpoint5 {
    /**
     * The %s is a format slot, so substituting "42" yields
     * api/v1/client/order-chat/42/message/send.
     */
    public static final CreateChatMessageEndpoint CREATE_CHAT_MESSAGE =
            new CreateChatMessageEndpoint("api/v1/client/order-chat/%s/message/send",
                    HashCombiner.combine("RelatedToChat", ""), 0);
    @Override
    public final boolean equals(Object other) {
        if(this == other) return true;
        return other instanceof CreateChatMessageEndpoint;
    }
    @Override
    public final int hashCode() {
        return 307916611;
    }

    @Override
    public final String toString() {
        return "CREATE_CHAT_MESSAGE";
    }

    public CreateChatMessageEndpoint(String value, Object props, int flags) {
        super(value, props, flags);
    }
}
