/*
 * The cases of CacheSyncTask that nothing constructs (no file builds CacheSyncTask at all), moved
 * here verbatim (SESSION5 DECISION 2): the fetches of cases 0, 1, 3, 4, 5 and 6 name sources,
 * endpoints and response types that exist nowhere in the tree (ServiceLocator, ServiceProvider2,
 * FormSource, PageDependencies, InfoSource, *Endpoint, OrderType), and case 2 trims cached trips
 * through Room query internals (performDbQuery, TripCleanupQuery) that exist nowhere either.
 * Case 7 (the ticket messages) is back in CacheSyncTask with its plain types (s24/inf); so are cases 0, 1, 3-6 with
 * their constructor (s25/inf). Case 2 waits: no line gives the SQL of TripCleanupQuery 3 and 4.
 * Left out of the build.
 */
package unnamed

import java.util.Locale

internal class CacheSyncTaskLeftOut {
    constructor(service: TripService) : this(2, null, 0L, service)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        2   -> runCacheTrimming(input, payload as TripService)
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
}
