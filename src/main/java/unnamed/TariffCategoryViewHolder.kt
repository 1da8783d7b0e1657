package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/**
 * A row of item_tariff_category: the tariff's icon, name and price (TariffCategoryAdapter); a category's
 * row (OptionsAdapter, as TariffCategoryHolder) also reads its container, subtitle and new badge.
 */
class TariffCategoryViewHolder(view: View) : ItemViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val priceView: TextView = view.findViewById(R.id.price)
    val iconView: ImageView = view.findViewById(R.id.icon)
    val containerView: View = view.findViewById(R.id.container)
    val subtitleView: TextView = view.findViewById(R.id.subtitle)
    val newBadgeView: TextView = view.findViewById(R.id.newBadge)

    /** The order panel's category chip (ViewTypeAdapter 5): [listener] gets its taps, [binding] is new_item_tariff_category's views. */
    @JvmField var listener: TariffCategoryListener? = null
    @JvmField var binding: FieldEncoding? = null

    constructor(listener: TariffCategoryListener, binding: FieldEncoding) : this(binding.root) {
        this.listener = listener
        this.binding = binding
    }

    /** The chip's selection: selected chips are drawn activated. */
    fun updateFlag(flag: Boolean) {
        itemView.isActivated = flag
        itemView.isSelected = flag
    }

    /** How many of the category's tariffs are picked: shown in the badge while above zero. */
    fun updateCount(count: Int) {
        newBadgeView.text = count.toString()
        (binding?.badgeContainer ?: newBadgeView).visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** The row's position in its adapter, -1 while it has none. */
    fun currentPosition(): Int = bindingAdapterPosition
}
