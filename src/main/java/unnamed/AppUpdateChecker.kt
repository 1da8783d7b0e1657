package unnamed

/** The app-update checker (SP id 145) over a lazy AppUpdateSource. */
class AppUpdateChecker(val source: LocationSource)
