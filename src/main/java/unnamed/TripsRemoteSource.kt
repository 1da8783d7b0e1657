package unnamed

/** SwitchingProvider id 354. No caller reads a member of it. */
class TripsRemoteSource(preferences: LocationSource, api: LocationSource, requestContext: LocationSource)
