/*
 * Empty subclass that fixes ChatResponseBase as the type argument of TypeHolder.
 */
package unnamed

import com.google.gson.reflect.TypeToken as TypeHolder
import unnamed.ApiResponseBase as ChatResponseBase

class ChatMessagesTypeToken : TypeHolder<ChatResponseBase>()
