/*
 * Sends three account requests through NetworkRouter and turns each response body into a typed
 * result. Every URL comes from HostResolver.queryHostCandidate applied to an endpoint path, and
 * each request carries that endpoint's dataSection. All three methods share one shape. They send
 * with executeWithRetry, pass response.body to JsonConverter.gson.c, log any parse failure with
 * JsonConverter.logError, and return null instead of throwing.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class RegistrationRepository(
    apiClientProvider: DependencyProvider<NetworkRouter>,
    requestSenderProvider: DependencyProvider<HostResolver>,
) {

    /**
     * Both dependencies are resolved on first use rather than at construction, and each get()
     * result is then kept for the life of the instance.
     */
    private val apiClient: NetworkRouter by lazy { apiClientProvider.get() }
    private val requestSender: HostResolver by lazy { requestSenderProvider.get() }

    suspend fun registerUser(firstName: String, lastName: String): String? {
        val params = mutableMapOf(
            "FirstName" to firstName,
            "LastName" to lastName,
        )

        // The request is sent outside runCatching, so a failure in executeWithRetry reaches the
        // caller instead of becoming null.
        val response = apiClient.executeWithRetry(
            Request(
                method = RequestMethod.Post,
                url = requestSender.queryHostCandidate(RegisterUserEndpoint.path),
                extraParams = params,
                dataSection = RegisterUserEndpoint.dataSection,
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
            Request(
                method = if (forceRefresh) RequestMethod.Post else RequestMethod.Get,
                url = requestSender.queryHostCandidate(
                    if (forceRefresh) RefreshWalletEndpoint.path
                    else WalletEndpoint.path
                ),
                dataSection = if (forceRefresh) RefreshWalletEndpoint.dataSection
                else WalletEndpoint.dataSection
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
            Request(
                method = RequestMethod.Get,
                url = requestSender.queryHostCandidate(CardListEndpoint.path),
                dataSection = CardListEndpoint.dataSection
            ),
            0
        )
        return runCatching {
            val parsed = runCatching {
                GsonHelper.gson.c<List<CardData>>(response.body, object : TypeToken<List<CardData>>() {}.type)
            }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

}
