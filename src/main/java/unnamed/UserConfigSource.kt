package unnamed


/**
 * The config values the backend gives this user (SP id 4), read after the build's. Its
 * dependencies are the app environment, device session, host resolver and network router.
 */
class UserConfigSource(
    val environment: LocationSource,
    val deviceInfo: LocationSource,
    val hostResolver: LocationSource,
    val router: LocationSource,
) : HashMap<String, Any?>(), RankedItem {
    override val rank: Int get() = 1

    // The first commit names no request for the user's config values: no load stands to run.
    override suspend fun process() = Unit
}
