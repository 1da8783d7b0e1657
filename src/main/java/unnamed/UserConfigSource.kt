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

    // A source of its own beside the build's in the config sources' set (SP 2), however alike their values: not a value.
    override fun equals(other: Any?) = this === other
    override fun hashCode() = System.identityHashCode(this)

    /**
     * The system parameters the backend gives the signed-in rider (after the sign-in: SuspendingItemProcessor), a
     * JSON object of key and value, on a path of our own (UserConfigEndpoint: the first commit names none).
     */
    override suspend fun process() {
        val url = (hostResolver.get() as HostResolver).queryHostCandidate(UserConfigEndpoint.path)
        val query = mapOf("authKey" to (environment.get() as AppEnvironment).authKey())
        val response = (router.get() as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url, query = query, headers = UserConfigEndpoint.headers))
        if (response.isSuccessful()) runCatching { GsonHelper.gson.fromJson(response.body, HashMap::class.java) }.getOrNull()?.forEach { (k, v) -> put(k.toString(), v) }
    }
}

/** The rider's system parameters (GET; our own path). */
object UserConfigEndpoint : ApiEndpoint5("api/v1/config/user", mapOf("Accept" to "application/json"))
