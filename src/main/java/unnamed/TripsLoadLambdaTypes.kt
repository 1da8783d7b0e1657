package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** TripsLoadLambda 1's source: the chat's trip as a flow, by the trip's id (nothing builds case 1). */
interface SharedTripSource {
    fun get(tripId: Long): Flow<TripsResult?>
}

/** TripsLoadLambda 2's trip: a Deferred of the chat's trip (nothing builds case 2). */
interface DeferredTripSource {
    fun get(): Deferred<TripsResult?>
}

/** TripsLoadLambda 2's event for a chat with no trip id (-1). */
object LoadEvent

/**
 * TripsLoadLambda 1's collector (kind 17): each trip the shared source emits binds the chat to it
 * (the body is bindTrip, as case 2 does with the awaited trip).
 */
class SuspendTaskLambda(val host: DriverChatViewModel, completion: Continuation<*>?, val kind: Int) : FlowCollector<TripsResult?> {
    override suspend fun emit(value: TripsResult?) = host.bindTrip(value)
}
