package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** Taxi rank remote source; no first-commit class found (SP id 318). */
class TaxiRankRemoteSource(
    private val dispatcher: CoroutineDispatcher,
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
)
