package unnamed

/** The type and the link of a TicketSurveyMessage; no members are read. */
class TicketMessageType

class TicketMessageLink
