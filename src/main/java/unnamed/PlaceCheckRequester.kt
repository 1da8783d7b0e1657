/*
 * Sends a place check as a POST request and parses the response body with Gson. The API client and
 * host resolver are built lazily from the two location sources on the first call and reused after
 * that. The host comes from the place-check endpoint's service name, and that endpoint's fixed
 * headers are sent with the request.
 */
package unnamed

class PlaceCheckRequester(
    clientProvider: LocationSource,
    serviceProvider: LocationSource,
) {
    val clientProvider: Lazy<Any?> = lazy { clientProvider.get() }
    val serviceProvider: Lazy<Any?> = lazy { serviceProvider.get() }

    // Request failures propagate; a response that cannot be parsed is logged and yields null.
    suspend fun checkPlace(placeId: String): Any? {
            // Both casts throw ClassCastException if the lazily produced value is of another type.
            val client = clientProvider.value as NetworkRouter
            val hostResolver = serviceProvider.value as HostResolver
            val result =
                client.executeWithRetry(
                    Request2(
                        method = HttpMethod.POST,
                        url = hostResolver.queryHostCandidate(ApiEndpoints.PLACE_CHECK.path),
                        query = mapOf(
                            "placeOfCheck" to placeId,
                        ),
                        headers = ApiEndpoints.PLACE_CHECK.headers,
                    ),
                    0,
                )
            return runCatching {
                runCatching {
                    GsonHelper.gson.fromJson<Any?>(result.body, PlaceCheckTypeToken().type)
                }.onFailure {
                    GsonHelper.logError(it)
                }.getOrNull()
            }.getOrNull()
    }
}
