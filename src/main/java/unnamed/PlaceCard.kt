package unnamed

/** The item type TicketListStore's TypeToken names; no members are read. */
class PlaceCard
