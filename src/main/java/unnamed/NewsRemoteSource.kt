package unnamed

/** SwitchingProvider id 389. No caller reads a member of it. */
class NewsRemoteSource(api: LocationSource, requestContext: LocationSource)
