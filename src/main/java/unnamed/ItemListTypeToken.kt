/*
 * Keeps the full List<Template> type at runtime so Gson can parse lists.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemListTypeToken : TypeToken<List<Template>>()
