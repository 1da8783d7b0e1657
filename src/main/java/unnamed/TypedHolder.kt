/*
 * Specializes TypeToken to HolderValue, adding no members or behaviour.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class TypedHolder : TypeToken<HolderValue>()
