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
        3 -> {
            host.repositories.chatSync.sync()
            Unit
        }
        // Cases 1, 2 and the else stand in leftout/unnamed/TripsLoadLambdaLeftOut.kt.
        else -> Unit
    }
}

/**
 * TripsLoadLambda 0's combine: the stored messages and the chat's last fetched id (kind 3) become the chat's rows;
 * the id only makes a fetch re-emit them (INFERRED: the rows' shape is the one the chat renders, toChatRows).
 */
class TripTicketCombiner(val kind: Int, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (List<ChatMessage2>, Long) -> List<ChatMessageUi> {
    override suspend fun invoke(messages: List<ChatMessage2>, lastId: Long) = messages.toChatRows()
}
