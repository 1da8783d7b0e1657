/*
 * Issues authenticated GET and POST calls through a NetworkRouter taken from the LocationSource,
 * and turns each JSON response body into a typed result with Gson. Every method builds a Request2
 * from the base path plus an endpoint config's path and params, and sends it with
 * executeWithRetry. It then parses the body inside nested runCatching blocks, so a parse failure
 * is logged and becomes null. Only getChatUpdate is serialized by the shared mutex, and the token
 * and locale travel as headers on every request.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ApiRequestRepository(locationSource: LocationSource) {
    /**
     * The delegate comes from LazyFactory.create, and the value of locationSource.get() is cast to
     * NetworkRouter, so any other type throws ClassCastException when the value is produced.
     */
    private val apiService: NetworkRouter by LazyFactory.create {
        locationSource.get() as NetworkRouter
    }

    /**
     * Only getChatUpdate takes this lock. Other fetches never wait on it.
     */
    private val mutex = Mutex()

    suspend fun fetchItemsAfter(
        basePath: String,
        lastId: Long,
        itemId: Long,
        token: String,
        locale: String,
        timezone: String,
    ): List<AnyListItem>? {
        // executeWithRetry sits outside the runCatching blocks, so whatever it throws reaches the
        // caller instead of turning into null. The endpoint path is a format string filled with
        // itemId, so a path with one %s and itemId 42 gets 42 in that place, while lastId goes
        // into the query string.
        val httpResponse = apiService.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = HashCombiner.concat(basePath, ItemsAfterEndpoint.config.path.format(itemId.toString())),
                query = HashCombiner.singleEntryMap("lastId", lastId.toString()),
                headers = mapOf(
                    Pair("token", token),
                    Pair("locale", locale),
                    Pair("timezone", timezone),
                ),
                options = ItemsAfterEndpoint.config.params,
            ),
            0
        )
        // A body that fails to parse is logged and yields null
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<List<AnyListItem>>(
                    httpResponse.body,
                    object : TypeToken<List<AnyListItem>>() {}.type
                )
            }
            // The outer runCatching also catches anything logError itself throws, so the method
            // still returns null rather than failing.
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * This has the same request-and-parse shape as fetchItemsAfter, with no query and no timezone
     * header. The body is read as a flat string-to-string map, so a nested object or array in the
     * JSON makes parsing fail and yields null.
     */
    suspend fun fetchWithLocale(basePath: String, token: String, locale: String): Map<String, String>? {
        val httpResponse = apiService.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = HashCombiner.concat(basePath, LocaleEndpoint.config.path),
                headers = mapOf(
                    Pair("token", token),
                    Pair("locale", locale),
                ),
                options = LocaleEndpoint.config.params,
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<Map<String, String>>(
                    httpResponse.body,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * The lock covers both the request and the parse, so a second caller suspends until the first
     * has its parsed result; withLock releases the lock even if the request throws.
     */
    suspend fun getChatUpdate(
        basePath: String,
        id: Long,
        token: String,
        locale: String
    ): SerializedResult? = mutex.withLock {
        // The URL is joined with plain string concatenation rather than HashCombiner.concat, so
        // basePath and the endpoint path are placed side by side exactly as given.
        val res = apiService.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = basePath + SerializedEndpoint.config.path,
                query = mapOf(Pair("lastId", id.toString())),
                headers = mapOf(
                    Pair("token", token),
                    Pair("locale", locale),
                ),
                options = SerializedEndpoint.config.params,
            ),
            0
        )
        // This expression is the value withLock returns, and so it is the method's result.
        runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<SerializedResult>(
                    res.body,
                    object : TypeToken<SerializedResult>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * The caller's body, null included, is handed to Request2 unchanged.
     */
    suspend fun postRequest(basePath: String, token: String, locale: String, body: PostRequestBody?): PostRequestResult? {
        val httpResponse = apiService.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = HashCombiner.concat(basePath, PostEndpoint.config.path),
                headers = mapOf(
                    Pair("token", token),
                    Pair("locale", locale),
                ),
                body = body,
                options = PostEndpoint.config.params,
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<PostRequestResult>(
                    httpResponse.body,
                    object : TypeToken<PostRequestResult>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * Like postRequest, but the endpoint path is first formatted with taskId, and the response is
     * read as a list of PrepayCard.
     */
    suspend fun fetchWithBody(
        basePath: String,
        taskId: Long,
        token: String,
        locale: String,
        body: FetchRequestBody?
    ): List<PrepayCard>? {
        val httpResponse = apiService.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = HashCombiner.concat(basePath, BodyEndpoint.config.path.format(taskId.toString())),
                headers = mapOf(
                    Pair("token", token),
                    Pair("locale", locale),
                ),
                body = body,
                options = BodyEndpoint.config.params,
            ),
            0
        )

        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<List<PrepayCard>>(
                    httpResponse.body,
                    object : TypeToken<List<PrepayCard>>() {}.type
                )
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }
}
