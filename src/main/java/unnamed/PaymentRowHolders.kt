package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

/** A row of TariffAdapter2's card mode. */
abstract class BankCardViewHolder(view: View) : ItemViewHolder(view) {
    abstract fun bind(item: BankCardItem)
}

/**
 * A saved card (ResourceHelper 12: check box, delete icon, subtitle, title, loader): the check box hands
 * (binding id, true: the binding goes with the default switch) to [onCardSelected], the delete icon (binding id, title) to [onDeleteCard].
 */
class BankCardPayloadViewHolder(
    private val onCardSelected: (Long, Boolean) -> Unit,
    private val onDeleteCard: (Long, String) -> Unit,
    private val views: ResourceHelper
) : BankCardViewHolder(views.primary as View) {

    override fun bind(item: BankCardItem) {
        val card = item as? CardItem ?: return
        val check = views.secondary as CheckBox
        (views.quaternary as TextView).text = card.title
        (views.extra as TextView).visibility = View.GONE
        check.setOnCheckedChangeListener(null)
        check.isChecked = card.isSelected
        check.setOnClickListener { onCardSelected(card.bindingId ?: 0L, true) }
        (views.tertiary as View).setOnClickListener { onDeleteCard(card.bindingId ?: 0L, card.title) }
        (views.quinary as View).visibility = View.GONE
    }

    fun applyPayload(kind: Int, first: Any?, second: Any?) {
        val on = first as? Boolean ?: return
        when (kind) {
            0 -> (views.secondary as CheckBox).isChecked = on
            else -> {
                (views.quinary as View).visibility = if (on) View.VISIBLE else View.GONE
                (views.secondary as View).visibility = if (on) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}

/** An add row of the card list ([kind] 0 bank card, 1 Pix); its tap is wired by the adapter. */
class AddCardViewHolder(view: View, val kind: Int) : BankCardViewHolder(view) {
    override fun bind(item: BankCardItem) = Unit
}

/** An add row's tap: the screen's add action (CardClickListener 0 bank card, 1 Pix). */
class CardClickListener(val kind: Int, private val listener: AddCardListener) : View.OnClickListener {
    override fun onClick(view: View?) = listener.onAdd()
}

/** A row of TariffAdapter2's SBP mode. */
abstract class SbpViewHolder(view: View) : ItemViewHolder(view) {
    abstract fun bind(item: SbpItem)
}

/**
 * An SBP binding (ResourceHelper 13: loader, check box, delete icon, bank icon, title): [loadImage]
 * draws the bank icon, the check box hands (binding id, true) to [onSelected], the delete icon
 * (binding id as text, binding id) to [onDelete].
 */
class SbpBindingViewHolder(
    private val loadImage: (ImageView, String) -> Unit,
    private val onSelected: (Long, Boolean) -> Unit,
    private val onDelete: (String, Long) -> Unit,
    private val views: ResourceHelper
) : SbpViewHolder(views.primary as View) {

    override fun bind(item: SbpItem) {
        val binding = item as? SbpBindingUI ?: return
        val id = binding.bindingId ?: 0L
        (views.extra as TextView).text = binding.name
        loadImage(views.quinary as ImageView, binding.iconUrl)
        val check = views.tertiary as CheckBox
        check.isChecked = binding.isSelected
        check.setOnClickListener { onSelected(id, true) }
        val delete = views.quaternary as View
        delete.visibility = if (binding.canDeleted) View.VISIBLE else View.GONE
        delete.setOnClickListener { onDelete(id.toString(), id) }
        applyPayload(1, binding.isLoading, null)
    }

    fun applyPayload(kind: Int, first: Any?, second: Any?) {
        val on = first as? Boolean ?: return
        when (kind) {
            0 -> (views.tertiary as CheckBox).isChecked = on
            else -> {
                (views.secondary as View).visibility = if (on) View.VISIBLE else View.GONE
                (views.tertiary as View).visibility = if (on) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}

/** The add-SBP-binding row (TaggedDispatcher 25 over its root): its tap is the screen's add action. */
class AddSbpViewHolder(listener: AddCardListener, views: TaggedDispatcher) : SbpViewHolder(views.target as View) {
    init {
        itemView.setOnClickListener { listener.onAdd() }
    }

    override fun bind(item: SbpItem) = Unit
}
