/*
 * Specializes BaseStore for PlaceCard items, adding no members of its own.
 */
package unnamed

class TicketListStore : BaseStore<PlaceCard>()
