/*
 * A Gson type token carrying StoredItem's type for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StoredItemState : TypeToken<StoredItem>()
