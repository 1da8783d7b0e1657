package unnamed

/** The plain address list header: no title of its own. */
object DefaultListHeader : ListHeader
