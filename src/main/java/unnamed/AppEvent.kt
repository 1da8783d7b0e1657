package unnamed

/** An event the app reports (CheckUserAuthorizedCompleted); no members are read. */
interface AppEvent
