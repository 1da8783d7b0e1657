/*
 * Declares a TypeToken specialised to StoreItem and adds no members.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemStore : TypeToken<StoreItem>()
