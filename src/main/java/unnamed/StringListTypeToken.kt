/*
 * Captures List<String> as a Gson TypeToken so JSON arrays parse into strings.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
