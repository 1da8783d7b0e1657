/*
 * Declares ItemBinder as a TypeToken of ItemType with no members of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemBinder : TypeToken<ItemType>()
