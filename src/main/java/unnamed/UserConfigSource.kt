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
) : HashMap<String, Any?>()
