/*
 * Fixes TypeToken to List<ListItem> in a named subclass, so callers need no anonymous object.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ItemListToken : TypeToken<List<ListItem>>()
