package unnamed

import com.google.gson.reflect.TypeToken

/**
 * A concrete subclass that fixes the type argument to ChatMessage.
 */
class ChatMessageTypeToken : TypeToken<ChatMessage>()
