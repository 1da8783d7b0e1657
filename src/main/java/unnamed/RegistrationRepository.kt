/*
 * Sends three account requests through NetworkRouter and turns each response body into a typed
 * result. Every URL comes from HostResolver.queryHostCandidate applied to an endpoint path, and
 * each request carries that endpoint's headers. All three methods share one shape. They send
 * with executeWithRetry, pass response.body to GsonHelper.gson.fromJson, log any parse failure with
 * GsonHelper.logError, and return null instead of throwing.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class RegistrationRepository(
    apiClientProvider: LocationSource,
    requestSenderProvider: LocationSource,
) {

    /**
     * Both dependencies are resolved on first use rather than at construction, and each get()
     * result is then kept for the life of the instance.
     */
    private val apiClient: NetworkRouter by lazy { apiClientProvider.get() as NetworkRouter }
    private val requestSender: HostResolver by lazy { requestSenderProvider.get() as HostResolver }

    suspend fun registerUser(firstName: String, lastName: String): String? {
        val params = mutableMapOf(
            "FirstName" to firstName,
            "LastName" to lastName,
        )

        // The request is sent outside runCatching, so a failure in executeWithRetry reaches the
        // caller instead of becoming null.
        val response = apiClient.executeWithRetry(
            Request2(
                method = HttpMethod.POST,
                url = requestSender.queryHostCandidate(RegisterUserEndpoint.path),
                body = params,
                headers = RegisterUserEndpoint.headers,
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<String>(response.body, object : TypeToken<String>() {}.type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    suspend fun fetchWallet(forceRefresh: Boolean): Wallet? {
        val response = apiClient.executeWithRetry(
            Request2(
                method = if (forceRefresh) HttpMethod.POST else HttpMethod.GET,
                url = requestSender.queryHostCandidate(
                    if (forceRefresh) RefreshWalletEndpoint.path
                    else WalletEndpoint.path
                ),
                headers = if (forceRefresh) RefreshWalletEndpoint.headers
                else WalletEndpoint.headers
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<Wallet>(response.body, object : TypeToken<Wallet>() {}.type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    suspend fun fetchCardList(): List<CardData>? {
        val response = apiClient.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = requestSender.queryHostCandidate(CardListEndpoint.path),
                headers = CardListEndpoint.headers
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.fromJson<List<CardData>>(response.body, object : TypeToken<List<CardData>>() {}.type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

}
