/*
 * RemoteConfigRepository's loadItems and loadItemsForLocale: nothing in the tree calls them, and their
 * endpoints (ItemsEndpoint, LocaleItemsEndpoint) and type tokens stand nowhere (no path in the first
 * commit; DECISION 3). Moved verbatim; left out of the build (see the README).
 */
package unnamed

class RemoteConfigRepositoryLeftOut {

    suspend fun loadItems() {
        val apiService = apiClient.value as ApiService
        val url = (requestClient.value as HostResolverImpl).queryHostCandidate(ItemsEndpoint.DEFAULT.path as String)
        val request = Request2(
            HttpMethod.GET,
            url,
            headers = ItemsEndpoint.DEFAULT.headers
        )
        val response = apiService.executeWithRetry(request)
        // A parse failure is logged and treated like an empty result
        val items = runCatching {
            runCatching {
                GsonHelper.gson.fromJson<List<Any?>>(response.body, ItemsTypeToken().type)
            }.onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }.getOrNull()
        }.getOrNull()
        // Replaces the previous list; a parse failure therefore clears earlier items.
        itemsState.update { items ?: emptyList() }
    }

    suspend fun loadItemsForLocale() {
        val apiService = apiClient.value as ApiService
        val method = HttpMethod.GET
        val url = (requestClient.value as HostResolverImpl).queryHostCandidate(LocaleItemsEndpoint.DEFAULT.path as String)
        val installInfo = localeProvider.value as InstallInfo
        // Must finish before the locale code is read.
        installInfo.ensureLoaded()
        // The locale is sent as a request parameter.
        val params = mapOf("locale" to installInfo.localeInfo.language)
        val request = Request2(
            method,
            url,
            params,
            headers = LocaleItemsEndpoint.DEFAULT.headers
        )
        val response = apiService.executeWithRetry(request, 0)
        val items = runCatching {
            runCatching {
                GsonHelper.gson.fromJson<List<Any?>>(response.body, LocaleItemsTypeToken().type)
            }.onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }.getOrNull()
        }.getOrNull()
        // Same rule as loadItems: the list is replaced, and empty on parse failure.
        localItemsState.update { items ?: emptyList() }
    }
}
