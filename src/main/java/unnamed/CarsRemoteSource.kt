package unnamed

/** SwitchingProvider id 377. No caller reads a member of it. */
class CarsRemoteSource(environment: LocationSource, api: LocationSource, requestContext: LocationSource)
