/*
 * Gives BaseStore a concrete subclass bound to TrackOrder items.
 */
package unnamed

class SearchHistoryStore : BaseStore<TrackOrder>()
