/*
 * Requests the CONFIG endpoint and parses its body into AppBleTokenProviderConfigIp, giving null
 * if anything fails after the request.
 */
package unnamed

class ConfigFetcher(networkModule: NetworkModule, clientsHolder: NetworkModule) {
    /**
     * Both lazies resolve on the first fetchConfig call.
     */
    val router by lazy { networkModule.httpClient }
    val hostResolver by lazy { clientsHolder.hostResolver }

    suspend fun fetchConfig(): AppBleTokenProviderConfigIp? {
        val configResponse = router.executeWithRetry(
            Request2(
                method = HttpMethod.GET,
                url = hostResolver.queryHostCandidate(Endpoints.CONFIG.second),
                query = Endpoints.CONFIG.third
            ),
            0
        )

        // Errors thrown by executeWithRetry sit outside this try and reach the caller. Parse
        // errors are logged and give null, while errors reading the body give null silently.
        return try {
            val body = configResponse.body
            try {
                GsonHelper.gson.fromJson<AppBleTokenProviderConfigIp>(body, ChatMessageTypeToken().type)
            } catch (exception: Throwable) {
                AppLog.logError(GsonHelper.INSTANCE, exception)
                null
            }
        } catch (exception: Throwable) {
            null
        }
    }
}
