package unnamed

/** SwitchingProvider id 385. No caller reads a member of it. */
class DiscountsRemoteSource(api: LocationSource, requestContext: LocationSource)
