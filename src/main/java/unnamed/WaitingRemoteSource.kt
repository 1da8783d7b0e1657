package unnamed

/** SwitchingProvider id 379. No caller reads a member of it. */
class WaitingRemoteSource(api: LocationSource, requestContext: LocationSource)
