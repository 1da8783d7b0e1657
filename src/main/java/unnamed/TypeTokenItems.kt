package unnamed

/** The item types the type tokens TicketPageSource, TripStatusHolder and TripHistoryHolder name; no members are read. */
class Card

class TripStatusData

class TripHistoryData
