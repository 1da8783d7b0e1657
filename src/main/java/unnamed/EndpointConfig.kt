package unnamed

/**
 * Paths of the API endpoints that InstallReferrerTracker posts to; [current] is the set in use.
 * The path is relative to the resolved host. The first commit names no path.
 */
class EndpointConfig(val installReferrerPath: String) {
    companion object {
        @JvmField val current = EndpointConfig("api/v1/install/referrer")
    }
}
