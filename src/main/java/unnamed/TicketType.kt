package unnamed

/** A support ticket's type as a new ticket carries it (key and shown value; CoroutineLauncher.openTicketScreen). */
data class TicketType(val key: String?, val value: String?)
