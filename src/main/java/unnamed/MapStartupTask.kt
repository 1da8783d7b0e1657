package unnamed

/** The map start-up binding (SP id 64) over the updates checker and region loader. */
class MapStartupTask(val updatesChecker: LocationSource, val regionLoader: LocationSource)
