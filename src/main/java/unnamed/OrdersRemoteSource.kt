package unnamed

/** The orders' remote source (SP id 111) over the app preferences, network router and host resolver. */
class OrdersRemoteSource(val preferences: LocationSource, val router: LocationSource, val hostResolver: LocationSource)
