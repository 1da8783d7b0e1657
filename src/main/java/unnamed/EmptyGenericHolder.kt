/*
 * Declares an empty subclass of TypeToken typed with HeldType.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class EmptyGenericHolder : TypeToken<HeldType>()
