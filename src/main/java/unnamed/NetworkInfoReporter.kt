package unnamed

/** SwitchingProvider id 348. No caller reads a member of it. */
class NetworkInfoReporter(
    mobileCellHelper: LocationSource,
    api: LocationSource,
    requestContext: LocationSource,
)
