/*
 * Declares a store specialised for RouteResponse values, adding no behaviour of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.RoutePoint as RouteResponse

class SearchResultsViewModel : TypeToken<RouteResponse>()
