package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.domain.model.tickets.Ticket
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.pyaterochka.client.R

/**
 * FeedBackActivity's ticket list: one two-line row a ticket (its type, then its status and date);
 * a tap opens the ticket (FeedBackActivity.openTicket). [strings] (the screen's getAdapterSettings)
 * names a ticket whose type has no text.
 */
class TicketsAdapter(
    context: Context,
    private val strings: LocalizedStringResolver,
    items: List<Ticket>,
    private val host: FeedBackActivity,
) : RecyclerView.Adapter<TicketsAdapter.TicketHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList(items)

    fun setItems(tickets: List<Ticket>?) {
        items.clear()
        tickets?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketHolder =
        TicketHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: TicketHolder, position: Int) {
        val ticket = items[position]
        holder.title.text = ticket.noteType.ifBlank { strings.getStringById(R.string.NewTicket) }
        holder.subtitle.text = listOf(ticket.statusString, formatServerTime(holder.itemView.context, ticket.creationDate)).filter { it.isNotBlank() }.joinToString(" · ")
        holder.itemView.setOnClickListener { host.openTicket(ticket) }
    }

    class TicketHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)
    }
}

/**
 * A date and time as the backend sends it (ISO-8601, read as the app's Gson reads dates) in the app's order-time form
 * (AppUtils.formatOrderTime: "Today at 14:05"); any other text stays as it came.
 */
fun formatServerTime(context: Context, text: String?): String = runCatching {
    AppUtils.formatOrderTime(context, GsonHelper.gson.fromJson(com.google.gson.JsonPrimitive(text), java.util.Date::class.java), null)
}.getOrNull() ?: text.orEmpty()
