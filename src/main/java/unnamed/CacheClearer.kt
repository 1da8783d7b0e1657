/*
 * Drains the request queue, then empties the history and resets state while holding the cache's
 * monitor. Both providers resolve lazily on first clear.
 */
package unnamed

class CacheClearer(
    tokenProvider: LocationSource,
    cacheHolder: LocationSource
) {
    private val tokenProviderLazy = lazy { tokenProvider.get() }
    private val cacheHolderLazy = lazy { cacheHolder.get() }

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
