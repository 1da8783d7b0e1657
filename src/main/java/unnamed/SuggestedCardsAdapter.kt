package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** A suggested SBP binding among SuggestCardPaymentPanel's "SUGGESTED_CARDS" (the panel filters by it). */
interface SbpSuggestion : Status2

/** A suggested bank card among SuggestCardPaymentPanel's "SUGGESTED_CARDS" (the panel filters by it). */
interface CardSuggestion : Status2

/**
 * SuggestCardPaymentPanel's list of suggested cards: one row per item (its value, activated while
 * selected, greyed while disabled); a tap hands the item to onClick. loadImage is the panel's SBP
 * icon loader; the items carry no image address, so rows show none.
 */
class SuggestedCardsAdapter(
    private val loadImage: (ImageView, String) -> Unit,
    private val onClick: (Any) -> Unit,
) : RecyclerView.Adapter<SuggestedCardsAdapter.Holder>() {

    private var items: List<Status2> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.suggested_card_title)
    }

    fun setItems(list: List<Status2>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_suggested_card, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.value?.toString().orEmpty()
        holder.itemView.isActivated = item.isSelected()
        holder.itemView.isEnabled = item.enabled
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
