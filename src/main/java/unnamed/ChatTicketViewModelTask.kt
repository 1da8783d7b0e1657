package unnamed

import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The ticket chat's standing jobs in its view's lifecycle scope (ChatTicketFragment.onViewCreated):
 * 1 hands the loaded messages to the list (messageFlow); 2 scrolls to the newest message whenever the list
 * grows (smoothly after the first load); 3 shows the ticket's tariff and creation date as its bound trip.
 * Inferred from ChatTicketFragment's three launches and the flows they feed (no line gives the bodies).
 */
class ChatTicketViewModelTask(
    val viewModel: ChatTicketViewModel,
    completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    suspend fun run() {
        when (kind) {
            1 -> viewModel.messagesState.collect { viewModel.messageFlow.value = it }
            2 -> {
                var shown = 0
                viewModel.messagesState.collect { messages ->
                    if (messages.size > shown) {
                        viewModel.effectFlow.emit(ChatTicketEffect.ScrollToMessage(messages.size - 1, shown > 0))
                    }
                    shown = messages.size
                }
            }
            else -> viewModel.ticketState.filterNotNull().collect { ticket ->
                viewModel.navigationFlow.emit(ShortTripData(ticket.tariff, ticket.creationDate))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
