package unnamed

/**
 * A concrete subclass that fixes the type argument to ChatMessage.
 */
class ChatMessageTypeToken : yg8<ChatMessage>()
