package unnamed

/** MapScreenController's location tracker client: the app's LocationCenter (add/removeListener). */
typealias LocationClient = LocationCenter

/** The tracker's scope holder: LocationCenter through its LocationCallback scope. */
typealias LocationScopeHolder = LocationCallback
