package unnamed

/** SwitchingProvider id 361. No caller reads a member of it. */
class FeedbackRemoteSource(api: LocationSource, requestContext: LocationSource)
