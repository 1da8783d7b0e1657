package unnamed

/** SwitchingProvider id 381. No caller reads a member of it. */
class DebtsRemoteSource(environment: LocationSource, api: LocationSource, requestContext: LocationSource)
