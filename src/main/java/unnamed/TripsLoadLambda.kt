/*
 * Runs one of five suspending loaders for a DriverChatViewModel host, chosen by caseIndex; each
 * reads the host's trip id or repositories and hands results back to the host.
 */
package unnamed

import kotlin.Unit
import kotlinx.coroutines.flow.combine

// The slots DriverChatViewModel's repositories hold (ScreenViewModelFactory 13): the stored messages (tripSource) and
// TicketRepository 4's store, the chat's last fetched message id (ChatCursorStore).
private val DebtInfoBinding.tripStore get() = messageStore
private fun ChannelsLoader.get(tripId: Long) = observeMessages(tripId)
@Suppress("UNCHECKED_CAST")
private val TicketRepository.store get() = lazyService as Lazy<ChatCursorStore>
private fun ChatCursorStore.observeById(tripId: Long) = observeCursor(tripId)
// Cases 1 and 2's slots (SVMF 13: seventh = tripsFlowSource, eighth = remoteGateway), read as TripsLoadLambdaTypes.kt's
// plain types: nothing builds those cases.
private val DebtInfoBinding.sharedSource get() = tripsFlowSource as SharedTripSource
private val DebtInfoBinding.clock get() = remoteGateway as DeferredTripSource

// caseIndex selects which of the view model's loaders this lambda runs
class TripsLoadLambda(
    val host: DriverChatViewModel,
    val caseIndex: Int,
) {
    suspend fun invokeSuspend(): Any? = when (caseIndex) {
        0 -> {
            // The trip flow and the ticket flow for the same trip id are merged through
            // combine, so one collector receives both sources together.
            val flow1 = host.repositories.tripStore.get(host.getTripId())
            val ticketRepository = host.repositories.ticketRepository
            val tripId = host.getTripId()
            val flow2 = ticketRepository.store.value.observeById(tripId)
            val combiner = TripTicketCombiner(3, null)
            val combined = combine(flow1, flow2, combiner)
            combined.collect { (SuspendActionContinuation(host, null, 11) as suspend (Any?) -> Any?).invoke(it) }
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

/**
 * TripsLoadLambda 0's combine: the stored messages and the chat's last fetched id (kind 3) become the chat's rows;
 * the id only makes a fetch re-emit them (the rows' shape is the one the chat renders, toChatRows).
 */
class TripTicketCombiner(val kind: Int, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (List<ChatMessage2>, Long) -> List<ChatMessageUi> {
    override suspend fun invoke(messages: List<ChatMessage2>, lastId: Long) = messages.toChatRows()
}
