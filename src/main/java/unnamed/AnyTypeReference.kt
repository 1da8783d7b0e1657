/*
 * Type reference letting the JSON mapper target a value of type Any.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class AnyTypeReference : TypeToken<Any>()
