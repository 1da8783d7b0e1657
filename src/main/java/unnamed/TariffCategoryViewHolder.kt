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

    /** The row's position in its adapter, -1 while it has none. */
    fun currentPosition(): Int = bindingAdapterPosition
}
