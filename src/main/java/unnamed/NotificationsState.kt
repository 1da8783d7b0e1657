package unnamed

/** The state of a notifications fetch (NotificationsCompleted is its terminal one); no members are read. */
interface NotificationsState
