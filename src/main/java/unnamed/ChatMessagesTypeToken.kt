/*
 * Empty subclass that fixes ChatResponseBase as the type argument of TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.ApiResponseBase as ChatResponseBase

class ChatMessagesTypeToken : TypeToken<ChatResponseBase>()
