package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.priravik.domain.model.tickets.Ticket
import com.pyaterochka.client.R

// The ticket list's rows of ViewTypeAdapter 8 (TicketListFragment), written from its lines: a ticket row
// (ticket_item_layout) and the headers (header_item_layout), each a BindableViewHolder of a TicketListItem.

data class HeaderItem(val title: String) : Secondary

data class SectionHeaderItem(val title: String) : Secondary

/** View binding of layout/ticket_item_layout. */
class TicketItemBinding(
    @JvmField val root: CardView,
    @JvmField val badge: FrameLayout,
    @JvmField val date: TextView,
    @JvmField val subtitle: TextView,
    @JvmField val title: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** A header row: its TextView (DelegateHolder 19's target) shows the header's title. */
class HeaderViewHolder(holder: DelegateHolder) : BindableViewHolder(holder.target as View) {
    override fun bind(item: BindableItem) {
        (itemView as TextView).text = (item as? HeaderItem)?.title ?: (item as SectionHeaderItem).title
    }
}

/** A ticket row (a [Primary] holding the ticket): its type's text, status and date; a tap hands its id to [listener]. */
class TicketViewHolder(private val binding: TicketItemBinding, private val listener: CallbackDispatcher) : BindableViewHolder(binding.root) {
    override fun bind(item: BindableItem) {
        val ticket = (item as Primary).value as Ticket
        binding.title.text = ticket.noteType.ifBlank { itemView.context.getString(R.string.NewTicket) }
        binding.subtitle.text = ticket.statusString
        binding.date.text = formatServerTime(itemView.context, ticket.creationDate)
        binding.root.setOnClickListener { listener.invoke(ticket.id) }
    }
}
