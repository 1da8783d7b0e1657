package unnamed

import android.content.res.Resources
import android.view.View
import android.widget.TextView

/**
 * TariffAdapter's card variant (kind 1, the tariffs panel's rows): its options (the panel's F()), its
 * callbacks (TariffsPanelActions 1 the row's toggle, 2 its description), the card binding of
 * layout/item_tariff and its holder, and the row changes the card applies in place.
 */
class TariffCardOptions

interface TariffCardCallback : (Any?) -> Unit

interface TariffCardPayload
class CardPricePayload(@JvmField val price: String?, @JvmField val details: String?) : TariffCardPayload
class CardTimePayload(@JvmField val time: String?, @JvmField val hint: String?) : TariffCardPayload
class CardPriceColorPayload(@JvmField val color: Int?) : TariffCardPayload

class ItemTariffBinding(
    @JvmField val root: View, @JvmField val bStartShopping: View, @JvmField val badgeAdditionalInfo: View,
    @JvmField val badgeTariffIsNew: View, @JvmField val cbSelected: View, @JvmField val clRoot: View,
    @JvmField val rootCard: View, @JvmField val ivInfo: View, @JvmField val ivTariffPicture: View,
    @JvmField val selector: View, @JvmField val tvAdditionalInfo: View, @JvmField val tvFeedTime: View,
    @JvmField val tvPrice: View, @JvmField val tvSubtitle: View, @JvmField val tvTitle: View,
)

/** A card row; [select] opens the tariff's description, [click] toggles it (TariffsPanelActions 2 / 1). */
class TariffCardViewHolder(
    options: TariffCardOptions,
    @JvmField val binding: ItemTariffBinding,
    val select: TariffCardCallback,
    val click: TariffCardCallback,
) : ItemViewHolder(binding.root) {
    @JvmField val resources: Resources = binding.root.resources

    /** The price and its second line; a price with no text hides both. */
    fun bindPrice(price: String?, details: String?, changed: Boolean) {
        (binding.tvPrice as TextView).text = listOfNotNull(price, details).joinToString("\n")
        ViewUtils.setVisible(binding.tvPrice, !price.isNullOrBlank())
    }

    fun bindFeedTime(time: String?, hint: String?) {
        (binding.tvFeedTime as TextView).text = time
        binding.tvFeedTime.contentDescription = hint
        ViewUtils.setVisible(binding.tvFeedTime, !time.isNullOrBlank())
    }

    fun bindPriceColor(color: Int) {
        if (color != 0) (binding.tvPrice as TextView).setTextColor(color)
    }
}

/** The card's info icon (kind 0: the description) and start-shopping button (kind 1: the row's toggle). */
class TariffCardClickAction(val item: TariffItem, val holder: TariffCardViewHolder, val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? = if (kind == 0) holder.select(item) else holder.click(item)
}

/** A tap on the card (kind 20): the row's toggle. */
class MultiClickListener(val kind: Int, val item: TariffItem, val holder: TariffCardViewHolder) : View.OnClickListener {
    override fun onClick(view: View) = holder.click(item)
}
