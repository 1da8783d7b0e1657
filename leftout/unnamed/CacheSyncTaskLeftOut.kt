/*
 * The cases of CacheSyncTask that nothing constructs (no file builds CacheSyncTask at all), moved
 * here verbatim (SESSION5 DECISION 2): the fetches of cases 0, 1, 3, 4, 5 and 6 name sources,
 * endpoints and response types that exist nowhere in the tree (ServiceLocator, ServiceProvider2,
 * FormSource, PageDependencies, InfoSource, *Endpoint, OrderType), and case 2 trims cached trips
 * through Room query internals (performDbQuery, TripCleanupQuery) that exist nowhere either.
 * Case 7 (the ticket messages) is back in CacheSyncTask with its plain types (s24/inf).
 * Left out of the build.
 */
package unnamed

import java.util.Locale

internal class CacheSyncTaskLeftOut {
    constructor(service: TripService) : this(2, null, 0L, service)


    /**
     * The only shown way to reach cases 0, 1, 3, 4, 5 and 6, with receiver left null; the payload
     * must match the type that case casts to, or run throws ClassCastException.
     */
    constructor(payload: Any, timestamp: Long, caseId: Int) : this(caseId, null, timestamp, payload)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        0    -> runServiceLocatorFetch(payload as ServiceLocator, timestamp)
        1 -> runServiceProviderFetch(payload as ServiceProvider2, timestamp)
        2   -> runCacheTrimming(input, payload as TripService)
        3    -> runFetchWithOrderType(payload as FormSource, timestamp)
        4 -> runFetchWithLazyPair(payload as LazyPair, timestamp)
        5   -> runFetchPageDependencies(payload as PageDependencies, timestamp)
        6 -> runFetchWithInfo(payload as InfoSource, timestamp)
    }

    private suspend fun runServiceLocatorFetch(locator: ServiceLocator, ts: Long): Any? {
        val type = OrderType
        val router = locator.apiClient.value
        val resolver = locator.hostResolver.value
        val url = LocatorEndpoint.config.urlTemplate
        val resolved = (resolver as HostResolverImpl).process(url)
        // Unlike the other fetches, the timestamp goes in as an id parameter map rather than being
        // formatted into the URL.
        val request = Request2(type, resolved, mapOf("id" to ts.toString()), headers = LocatorEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        // The inner runCatching logs and drops any parse failure; the outer one yields null if
        // that logging throws as well.
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, ListTypeReference().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runServiceProviderFetch(provider: ServiceProvider2, ts: Long): Any? {
        val router = provider.client()
        val resolver = provider.resolver()
        // Locale.ROOT keeps the formatting of ts independent of the device locale; the later
        // fetches format with the default locale.
        val url = String.format(Locale.ROOT, ProviderEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(HttpMethod.GET, resolved)
        val response = router.executeWithRetry(request, 0)
        // Returns only whether the response succeeded; the body is ignored.
        return response.isSuccessful()
    }

    private suspend fun runCacheTrimming(scope: Any?, service: TripService): Boolean = runCatching {
        // 7603200 seconds = 88 days
        val cutoff = (System.currentTimeMillis() / 1000L).let { now -> now - 7603200L }
        AppLog.debug(scope, "Clear cached trips older than $cutoff")
        val repo = service.tripDao
        // Both cleanup queries share the same cutoff; if the first throws, the second does not run
        // and the method returns false after logging.
        performDbQuery(repo.store.database, false, true, TripCleanupQuery(4, cutoff))
        performDbQuery(service.tripDao.store.database, false, true, TripCleanupQuery(3, cutoff))
    }.onFailure { AppLog.error(scope, it) }.isSuccess

    private suspend fun runFetchWithOrderType(source: FormSource, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(FormEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = FormEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, ElementSource().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchWithLazyPair(source: LazyPair, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(LazyPairEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = LazyPairEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, LazyPairResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchPageDependencies(source: PageDependencies, ts: Long): Any? {
        // The prefix fills the first placeholder of the template and ts the second, so the
        // template needs both in that order.
        val prefix = (source.prefixProvider.value as PrefixProviderImpl).prefix()
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(PageEndpoint.config.urlTemplate, prefix, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = PageEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, PageResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchWithInfo(source: InfoSource, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(InfoEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = InfoEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, InfoResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }
}
