/*
 * Runs one of five suspending loaders for a DriverChatViewModel host, chosen by caseIndex; each
 * reads the host's trip id or repositories and hands results back to the host.
 */
package unnamed

import kotlin.Unit

// caseIndex selects which of the view model's loaders this lambda runs
class TripsLoadLambda(
    val host: DriverChatViewModel,
    val caseIndex: Int,
) {
    suspend fun invokeSuspend(): Any? = when (caseIndex) {
        0 -> {
            // The trip flow and the ticket flow for the same trip id are merged through
            // CombinedFlow, so one collector receives both sources together.
            val flow1 = host.repositories.tripStore.get(host.getTripId())
            val ticketRepository = host.repositories.ticketRepository
            val tripId = host.getTripId()
            val flow2 = ticketRepository.store.value.observeById(tripId)
            val combiner = TripTicketCombiner(3, null)
            val combined = CombinedFlow(flow1, flow2, combiner, 0)
            combined.collect(SuspendActionContinuation(host, null, 11))
            Unit
        }
        1 -> {
            val tripFlow = host.repositories.sharedSource.get(host.getTripId())
            tripFlow.collect(SuspendTaskLambda(host, null, 17))
            Unit
        }
        2 -> {
            // A trip id of -1 sends LoadEvent instead of awaiting trip data to bind.
            if (host.getTripId() == -1L) {
                host.eventChannel.send(LoadEvent)
            } else {
                val provider = host.repositories.clock.get()
                val tripData = provider.await()
                host.bindTrip(tripData)
            }
            Unit
        }
        3 -> {
            host.repositories.chatSync.sync()
            Unit
        }
        else -> {
            // Any caseIndex outside 0 to 3, negatives included, sends ReloadEvent.
            host.eventChannel.send(ReloadEvent)
            Unit
        }
    }
}
