package unnamed

/** City remote source read by TripMapLoader; no first-commit class found (SP id 314). */
class TripRemoteSource(
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
)
