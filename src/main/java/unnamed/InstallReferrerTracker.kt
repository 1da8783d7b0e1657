/*
 * Reports install referrer details to the backend and records whether the report succeeded.
 * Dependencies are wrapped in lazy holders, so each provider is resolved only when the request is
 * built. trackInstallReferrer builds a string map body, posts it to the install referrer host and
 * stores the outcome in preferences.
 */
package unnamed

import dagger.internal.Provider

class InstallReferrerTracker(storage: Provider<NetworkRouter>,
                         api: Provider<HostResolver>,
                         analytics: Provider<DeepLinkStore>,
                         time: Provider<*>,
) : AddressSearchService {

    val storageLazy = LazyFactory.create(ProviderFactory(storage, 9))
    val apiLazy = LazyFactory.create(ProviderFactory(api, 10))
    val analyticsLazy = LazyFactory.create(ProviderFactory(analytics, 11))
    val timeLazy = LazyFactory.create(ProviderFactory(time, 12))

    suspend fun trackInstallReferrer(
        installReferrer: String,
        installBeginTimestamp: Long,
        referrerClickTimestamp: Long,
        installReferrerResponse: Int,
        imei: String?,
        advertId: String?,
        appsFlyerId: String?
    ): Boolean {

        // Numbers are sent as decimal strings, and null ids are left out of the body instead of
        // being sent empty.
        val requestBody = mutableMapOf<String, String>().apply {
            put("installReferrer", installReferrer)
            put("installBeginTimestamp", installBeginTimestamp.toString())
            put("referrerClickTimestamp", referrerClickTimestamp.toString())
            put("installReferrerResponse", installReferrerResponse.toString())
            advertId?.let { put("advertId", it) }
            appsFlyerId?.let { put("appsFlyerId", it) }
            imei?.let { put("imei", it) }
        }

        val apiService = storageLazy.value as NetworkRouter
        val apiRequest = Request2(
            method = HttpMethod.POST,
            url = (apiLazy.value as HostResolver).queryHostCandidate(EndpointConfig.current.installReferrerPath),
            body = requestBody
        )

        val success = apiService.executeWithRetry(apiRequest, 0).isSuccessful()

        (analyticsLazy.value as DeepLinkStore).put(PreferenceKey("install_referrer"), success)

        return success
    }

}
