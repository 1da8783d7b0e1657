package unnamed

/** SwitchingProvider id 353. No caller reads a member of it. */
class TipsRemoteSource(environment: LocationSource, api: LocationSource, requestContext: LocationSource)
