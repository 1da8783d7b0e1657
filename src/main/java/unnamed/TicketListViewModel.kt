package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priravik.domain.model.tickets.Ticket
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// TicketListFragment's view model and rows, written from the fragment's callers (CallbackDispatcher 8:
// viewModel.viewModelScope, TicketSelected(ticketId), TicketEventJob(viewModel, event, null, 12)).

/** A row of the ticket list tapped: the ticket to open. */
data class TicketSelected(val ticketId: Long)

/** The rider's tickets (TicketRepository's GetTickets list) and the destinations a row opens. */
class TicketListViewModel(val ticketRepository: TicketRepository) : ViewModel() {
    val tickets = MutableStateFlow<List<Ticket>>(emptyList())
    val navigation = Channel<SupportDestination>(Channel.BUFFERED)

    init {
        viewModelScope.launch {
            val result = ticketRepository.ticketListState.await()
            if (result is SessionState.Success) tickets.value = result.data
        }
    }
}

