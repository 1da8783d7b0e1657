/*
 * Declares a store specialised for RoutePoint values, adding no behaviour of its own.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class SearchResultsViewModel : TypeToken<RoutePoint>()
