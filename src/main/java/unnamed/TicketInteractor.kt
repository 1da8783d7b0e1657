package unnamed

/** The type of TicketActivity's interactor field; nothing sets or calls it in the first commit. */
interface TicketInteractor
