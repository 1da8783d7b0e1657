/*
 * Declares a store specialised for RouteResponse values, adding no behaviour of its own.
 */
package unnamed

class SearchResultsViewModel : BaseStore<RouteResponse>()
