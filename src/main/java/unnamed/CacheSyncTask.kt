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
import kotlinx.coroutines.flow.first
import unnamed.TicketMessagesModel as OrderViewModel2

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

    constructor(vm: OrderViewModel2, arg: String) : this(7, vm, 0L, arg)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        7  -> runTicketMessages(receiver as OrderViewModel2, payload as String)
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

    private suspend fun runTicketMessages(vm: OrderViewModel2, arg: String) {
        // The messages are fetched before the profile is read, so a failure in either call leaves
        // entryResult unchanged.
        val id = vm.orderState.orderId()
        val entry = vm.orderRepository.fetchTicketMessages(id, arg)
        val profile = firstValue(vm.userRepository.userFlow())
        val text = profile?.let { profileDetails(it) }?.text
        // true when the profile has no usable text
        val isBlank = text.isNullOrBlank()
        // Publishes the messages paired with the blank flag; a missing profile or missing details
        // also counts as blank.
        vm.entryResult.setValue(Pair(entry, isBlank))
    }
}

// Case 8's reads under the names it uses: the repository's own fetch and save of a tracked order.
private val OrderRepository.tripApi get() = this
private suspend fun OrderRepository.fetchTripOrder(id: Long) = fetchStatusById(id)
private suspend fun OrderRepository.saveTrackOrder(id: Long, order: TrackOrder) = saveTripDetails(id, order)

/*
 * Case 7's names (s24/inf), in their plainest form (nothing in the tree holds them; nothing builds case 7): a model
 * whose order's ticket messages are fetched for an argument and published with whether the rider's profile details
 * have no text; the profile is the user flow's first value.
 */
interface TicketMessagesModel {
    val orderState: OrderState
    val orderRepository: TicketSource
    val userRepository: UserSource
    val entryResult: androidx.lifecycle.MutableLiveData<Pair<Any?, Boolean>>

    fun interface OrderState {
        fun orderId(): Long
    }

    fun interface TicketSource {
        suspend fun fetchTicketMessages(orderId: Long, arg: String): Any?
    }

    fun interface UserSource {
        fun userFlow(): kotlinx.coroutines.flow.Flow<UserProfile?>
    }

    interface UserProfile {
        val details: ProfileDetails?
    }

    class ProfileDetails(val text: String?)
}

private suspend fun firstValue(flow: kotlinx.coroutines.flow.Flow<OrderViewModel2.UserProfile?>) = flow.first()
private fun profileDetails(profile: OrderViewModel2.UserProfile) = profile.details
