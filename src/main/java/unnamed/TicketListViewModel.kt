package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.priravik.domain.model.tickets.Ticket
import com.pyaterochka.client.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// s12-tickets: TicketListFragment's view model and rows, written from the fragment's callers (CallbackDispatcher 8:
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

/** 12: an event of the ticket list; a selected ticket opens its thread (TicketDestination). */
class TicketEventJob(
    private val model: TicketListViewModel,
    private val event: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? = SuspendUtils.resume(continuation as Continuation<*>) {
        when (event) {
            is TicketSelected -> model.navigation.send(TicketDestination(event.ticketId))
            else -> Unit
        }
    }
}

/** One two-line row a ticket (its type's text, then its status and date); a tap hands the ticket's id to [onClick]. */
class TicketListAdapter(private val onClick: (Any?) -> Any?) : RecyclerView.Adapter<TicketListAdapter.Holder>() {
    private var items: List<Ticket> = emptyList()

    fun submit(tickets: List<Ticket>) {
        items = tickets
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ticket = items[position]
        holder.title.text = ticket.noteType.ifBlank { holder.itemView.context.getString(R.string.NewTicket) }
        holder.subtitle.text = listOf(ticket.statusString, ticket.creationDate).filter { it.isNotBlank() }.joinToString(" · ")
        holder.itemView.setOnClickListener { onClick(ticket.id) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }
}
