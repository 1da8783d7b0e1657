/*
 * Captures List<JsonItem> as a Gson TypeToken so list elements parse as JsonItem.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class JsonItemListTypeToken : TypeToken<List<JsonItem>>()
