/*
 * Fixes TypeToken's item type to HolderItem as a concrete class without arguments.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TypedBaseHolder : TypeToken<HolderItem>()
