package unnamed

/** Review remote source; no first-commit class found (SP id 288). */
class ReviewRemoteSource(
    private val environment: LocationSource,
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
)
