/*
 * A Gson type token for List<ListItem>, so the element type survives erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ListItemListState : TypeToken<List<ListItem>>()
