package unnamed

/** The payments' remote source (SP id 113) over the in-memory cache (SP id 114). */
class PaymentsRemoteSource(val cache: LocationSource)
