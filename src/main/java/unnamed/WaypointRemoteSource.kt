package unnamed

/** SwitchingProvider id 378. No caller reads a member of it. */
class WaypointRemoteSource(api: LocationSource, requestContext: LocationSource)
