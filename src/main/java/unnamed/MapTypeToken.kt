/*
 * Subclasses TypeToken with Map<String, Any?> fixed as its type argument.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any?>>()
