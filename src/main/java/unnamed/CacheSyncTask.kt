/*
 * Runs one of several suspendable jobs, chosen by caseId, that fetch or sync order, trip or page
 * data. Each constructor fixes caseId and fills receiver, timestamp and payload, and run later
 * casts those fields back to the types its branch expects. Most fetch branches resolve a URL
 * template through a HostResolverImpl, send it with executeWithRetry, and parse the body with
 * Gson, giving null instead of throwing on a bad body. The other branches trim old cached trips,
 * publish ticket messages to a view model, or load, optionally transform, and save a tracked
 * order.
 */
package unnamed

import java.util.Locale
import kotlin.Pair

/**
 * caseId picks the branch of run; receiver and timestamp are var, while caseId and payload are
 * fixed at construction.
 */
class CacheSyncTask private constructor(
    val caseId : Int,
    var receiver : Any?,
    var timestamp : Long,
    val payload : Any?,
) {
    /**
     * Uses caseId 8, which run handles in its else branch; the id travels in timestamp and the
     * transform, possibly null, in payload.
     */
    constructor(repo: OrderRepository, id: Long, transform: ((TrackOrder?) -> TrackOrder?)?) : this(8, repo, id, transform)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        else -> runTrackOrder(receiver as OrderRepository, timestamp, payload as ((TrackOrder?) -> TrackOrder?)?)
    }

    private suspend fun runTrackOrder(repo: OrderRepository, id: Long, transform: ((TrackOrder?) -> TrackOrder?)?): Any? {
        val order = repo.tripApi.fetchTripOrder(id)
        // A null transform keeps the fetched order as is; a transform may also replace it or
        // return null.
        val result = if (transform != null) transform(order) else order
        // A null result skips saving, so the stored order is only ever overwritten with a non-null
        // value.
        if (result == null) return null
        repo.saveTrackOrder(id, result)
        return result
    }
}

// Case 8's reads under the names it uses: the repository's own fetch and save of a tracked order.
private val OrderRepository.tripApi get() = this
private suspend fun OrderRepository.fetchTripOrder(id: Long) = fetchStatusById(id)
private suspend fun OrderRepository.saveTrackOrder(id: Long, order: TrackOrder) = saveTripDetails(id, order)
