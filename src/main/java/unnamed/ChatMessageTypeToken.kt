/*
 * Captures ChatMessage2 as a Gson TypeToken for typed deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.ChatMessage2 as ChatMessage

class ChatMessageTypeToken : TypeToken<ChatMessage>()
