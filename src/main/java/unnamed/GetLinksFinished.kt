/*
 * Event that carries a list of trip links, any of which may be null.
 */
package unnamed

data class GetLinksFinished(val links: List<TripLinks?>) : TripEvent
