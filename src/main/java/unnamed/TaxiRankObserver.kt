package unnamed

/** SwitchingProvider id 320: taxi-rank remote source (318) and state (319); forced at start by LazyServiceGroup (316). No caller reads a member of it. */
class TaxiRankObserver(remoteSource: LocationSource, state: LocationSource)
