/*
 * A Gson TypeToken that keeps the full Map<String, String> type past erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringMapAdapter : TypeToken<Map<String, String>>()
