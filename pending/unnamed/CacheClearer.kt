/*
 * Drains the request queue, then empties the history and resets state while holding the cache's
 * monitor. Both providers resolve lazily on first clear.
 */
package unnamed

class CacheClearer(
    tokenProvider: LocationSource,
    cacheHolder: LocationSource
) {
    private val tokenProviderLazy = lazy(ProviderFactory4(tokenProvider, 9))
    private val cacheHolderLazy = lazy(ProviderFactory4(cacheHolder, 10))

    suspend fun clear() {
        val ps = tokenProviderLazy.value as RequestQueue
        ps.processQueue()

        val cache = cacheHolderLazy.value as CacheStore
        synchronized(cache) {
            cache.history.removeAllElements()
            cache.state.update(null, "")
        }
    }
}
