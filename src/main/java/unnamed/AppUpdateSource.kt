package unnamed

/** The app-update source (SP id 146) over the debug settings. */
class AppUpdateSource(val debugSettings: LocationSource)
