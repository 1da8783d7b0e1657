package unnamed

/** SwitchingProvider id 387. No caller reads a member of it. */
class LoyaltyRemoteSource(api: LocationSource, requestContext: LocationSource)
