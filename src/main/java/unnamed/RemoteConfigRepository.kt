/*
 * Fetches two item lists over HTTP, one general and one for the device locale, and publishes each
 * through its own state flow. The three providers are wrapped in lazies, so nothing is obtained
 * from them until a load first runs. Each load builds a GET request for a host candidate of its
 * endpoint path, executes it with retry and parses the body with Gson into a list.
 */
package unnamed

import javax.inject.Provider
import unnamed.AccountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class RemoteConfigRepository(
    apiClient: Provider<*>,
    requestClient: Provider<*>,
    localeProvider: Provider<*>
) {
    val apiClient: Lazy<Any?> = lazy { apiClient.get() }
    val requestClient: Lazy<Any?> = lazy { requestClient.get() }
    val localeProvider: Lazy<Any?> = lazy { localeProvider.get() }

    val itemsState: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())
    val localItemsState: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())

    suspend fun loadItems() {
        val apiService = apiClient.value as NetworkRouter
        val url = (requestClient.value as HostResolverImpl).queryHostCandidate(ItemsEndpoint.DEFAULT.path)
        val request = Request2(
            HttpMethod.GET,
            url,
            headers = ItemsEndpoint.DEFAULT.headers
        )
        // A failed request throws out of the method before the state is touched; only the parsing
        // step is guarded.
        val response = apiService.executeWithRetry(request)
        // A parse failure is logged and treated like an empty result
        val items = runCatching {
            runCatching {
                GsonHelper.gson.fromJson<List<Any?>>(response.body, ItemsTypeToken().type)
            }.onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }.getOrNull()
        }.getOrNull()
        // A parse failure, or a body that parses to null, replaces any earlier items with an empty
        // list.
        itemsState.update { items ?: emptyList() }
    }

    suspend fun loadItemsForLocale() {
        val apiService = apiClient.value as NetworkRouter
        val method = HttpMethod.GET
        val url = (requestClient.value as HostResolverImpl).queryHostCandidate(LocaleItemsEndpoint.DEFAULT.path)
        val installInfo = localeProvider.value as AccountRepository
        // Must finish before localeInfo is read, so that the locale parameter comes from loaded
        // data.
        installInfo.ensureLoaded()
        // Only the language part of the locale is sent, as the locale parameter.
        val params = mapOf("locale" to installInfo.localeInfo.language)
        val request = Request2(
            method,
            url,
            params,
            headers = LocaleItemsEndpoint.DEFAULT.headers
        )
        // Failures here propagate the same way as in loadItems, leaving localItemsState unchanged.
        val response = apiService.executeWithRetry(request, 0)
        val items = runCatching {
            runCatching {
                GsonHelper.gson.fromJson<List<Any?>>(response.body, LocaleItemsTypeToken().type)
            }.onFailure { AppLog.logError(GsonHelper.INSTANCE, it) }.getOrNull()
        }.getOrNull()
        // As in loadItems, a failed parse clears the list rather than keeping the previous one.
        localItemsState.update { items ?: emptyList() }
    }
}

/* loadItems' and loadItemsForLocale's requests and answers: the first commit names no path for them (ours, unserved, as ApiEndpoints.PLACE_CHECK). */
class ItemsEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        /**
         * The single instance, since the constructor is private.
         */
        @JvmField val DEFAULT = ItemsEndpoint("api/v1/items")
    }
}

class LocaleItemsEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val DEFAULT = LocaleItemsEndpoint("api/v1/items/locale")
    }
}

/**
 * Subclassing TypeToken keeps the generic list type available to Gson at runtime.
 */
class ItemsTypeToken : com.google.gson.reflect.TypeToken<List<Any?>>()
class LocaleItemsTypeToken : com.google.gson.reflect.TypeToken<List<Any?>>()
