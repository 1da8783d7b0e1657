package unnamed

/** SwitchingProvider id 365. No caller reads a member of it. */
class TariffRemoteSource(environment: LocationSource, api: LocationSource, requestContext: LocationSource)
