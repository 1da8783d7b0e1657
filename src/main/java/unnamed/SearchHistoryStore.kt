/*
 * Gives TypeToken a concrete subclass bound to TrackOrder items.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class SearchHistoryStore : TypeToken<TrackOrder>()
