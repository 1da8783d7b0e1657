package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.google.android.material.imageview.ShapeableImageView
import com.priravik.feature.widget.BadgeView
import com.pyaterochka.client.R

/** The menu's detail row (layout menu_support_item) as ScreenStateHandler 12 fills it. */
class ItemCardHolder(
    @JvmField val title: TextView,
    @JvmField val icon: ShapeableImageView,
    @JvmField val trailingView: AppCompatImageView,
    @JvmField val badge: BadgeView,
) {
    constructor(row: View) : this(row.findViewById(R.id.title), row.findViewById(R.id.icon), row.findViewById(R.id.end_icon), row.findViewById(R.id.badge))
}

/** A link row of the menu (ViewTypeAdapter 3, custom_item_layout): a tap hands its item to [onChoiceClick] (SwitchClickListener 18). */
class CustomItemViewHolder(@JvmField val onChoiceClick: ScreenStateHandler, @JvmField val binding: ResourceHelper) : ItemViewHolder(binding.primary as View)

/** An entry row of the menu (ViewTypeAdapter 4, menu_item_layout): a tap hands its entry to [onItemClick] (IndexedClickListener 3). */
class MenuItemViewHolder(@JvmField val onItemClick: ScreenStateHandler, @JvmField val binding: ResourceHelper) : ItemViewHolder(binding.primary as View)

/** The menu's kaspro registration card. */
class PromoCardHolder(@JvmField val card: CardView)

/** A slot holding one view: the menu's order (kaspro wallet) card, the order preparation list shimmer. */
class ContentHolder(@JvmField val content: View)
