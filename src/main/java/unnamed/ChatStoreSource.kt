package unnamed

import com.google.gson.reflect.TypeToken

/**
 * All behaviour comes from TypeToken over ChatStoreState.
 */
class ChatStoreSource : TypeToken<ChatStoreState<Any?>>() {

}
