/*
 * Binds a list of rows whose kind is fixed at construction. Every row uses item_list_row's three
 * text views, and each kind maps its item to a title, subtitle and value. Items are cast to the
 * kind's type, so an item of another type fails with a cast error when its row is bound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/**
 * The plain list rows, by kind: 0 a debt (DebtDetailsItem: date, route, amount), 1 an account
 * movement (AccountMovementDto: description, date, sum), 2 a top-up instruction line (String).
 */
class StringListAdapter(
    private val kind: Int,
    var items: List<Any?> = emptyList(),
) : RecyclerView.Adapter<StringListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val value: TextView = view.findViewById(R.id.value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // texts always holds three entries, in the order title, subtitle, value; kind 2 fills only
        // the title.
        val texts = when (kind) {
            // Example: a debt with addresses [A, B] gets the subtitle "A — B".
            0 -> (item as DebtDetailsItem).let { listOf(formatServerTime(holder.itemView.context, it.creationDate), it.addresses.joinToString(" — "), it.debtAmount) }
            // A movement without a date keeps its subtitle null, which hides that view.
            1 -> (item as AccountMovementDto).let { listOf(it.description, it.date?.let { date -> formatServerTime(holder.itemView.context, date) }, it.sum) }
            else -> listOf(item as String, null, null)
        }
        listOf(holder.title, holder.subtitle, holder.value).forEachIndexed { i, view ->
            view.text = texts[i]
            // An empty or null text hides its view (GONE) so the row has no blank gap. Setting
            // VISIBLE in the other case matters because holders are reused and may still be hidden
            // from an earlier row.
            view.visibility = if (texts[i].isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
