package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import kotlinx.parcelize.Parcelize

/** A suggested SBP binding among SuggestCardPaymentPanel's "SUGGESTED_CARDS" (the panel filters by it). */
interface SbpSuggestion : Status2

/** A suggested bank card among SuggestCardPaymentPanel's "SUGGESTED_CARDS" (the panel filters by it). */
interface CardSuggestion : Status2

/**
 * CallbackDispatcher 2's rows, its PaymentCardItem (inferred from its lines; the order screen's card row holds that name): a saved card or a new one, one selected at a time (the
 * tapped one's id). Their Status2 face: the title as the row's value, the id as the binding id; they carry no payment id.
 */
sealed class SuggestedCard : Status2 {
    abstract val id: Long
    abstract val title: String?
    abstract val selected: Boolean
    override val value: Any? get() = title
    override val enabled: Boolean get() = true
    override fun isSelected() = selected
    override fun bindingId(): Long? = id
    override fun paymentId(): Int? = null
}

@Parcelize
class SavedCardItem(val iconRes: Int, override val id: Long, override val title: String?, val subtitle: String?, override val selected: Boolean) : SuggestedCard(), CardSuggestion

@Parcelize
class NewCardItem(val iconRes: Int, override val title: String?, override val id: Long, val subtitle: String?, override val selected: Boolean, val extra: String?) : SuggestedCard()

/**
 * SuggestCardPaymentPanel's list of suggested cards: one row per item (its value, activated while
 * selected, greyed while disabled); a tap hands the item to onClick. loadImage is the panel's SBP
 * icon loader; the items carry no image address, so rows show none.
 */
class SuggestedCardsAdapter(
    private val loadImage: (ImageView, String) -> Unit,
    private val onClick: (Any) -> Any?,
) : RecyclerView.Adapter<SuggestedCardsAdapter.Holder>() {

    var items: List<Status2> = emptyList()
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.suggested_card_title)
    }

    fun setItems(list: List<Status2>) {
        items = list
        notifyDataSetChanged()
    }

    /** the rows of a card tap (CallbackDispatcher 2), then [commit] once they are shown (ListAdapter.submitList's shape). */
    fun submit(list: List<Status2>, commit: Runnable) {
        setItems(list)
        commit.run()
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
