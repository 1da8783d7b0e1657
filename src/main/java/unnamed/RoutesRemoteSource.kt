package unnamed

/** SwitchingProvider id 373. No caller reads a member of it. */
class RoutesRemoteSource(api: LocationSource, requestContext: LocationSource)
