package unnamed

/** SwitchingProvider id 352: AppComponent.lazyTripSources() takes it. No caller reads a member of it. */
class ReviewSubmitter(
    reviewRemoteSource: LocationSource,
    reviewState: LocationSource,
    userRemoteSource: LocationSource,
)
