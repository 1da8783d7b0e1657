package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension
import unnamed.ViewUtils

/** A tariff's category, the name a deep link opens it by (extraOpenTariffCategory). */
val TaxiTariff.category: String? get() = code

/** EditTripActivity's footer list in the full-route mode (pointsAdapter) is its tariff list. */
typealias RouteChipsAdapter = TariffsAdapter

/**
 * The edit-trip screen's tariff list (EditTripActivity.tariffsAdapter): [items] then
 * [additionalItems], the selected tariff highlighted; a click tells [listener], at most once per
 * [clickDelay] ms. A white-label build shows no car pictures.
 */
class TariffsAdapter(
    var listener: Listener?,
    private val whiteLabel: Boolean,
    private val clickDelay: Long
) : BaseAdapter() {

    fun interface Listener {
        fun onTariffSelected(tariff: TaxiTariff?)
    }

    var items: List<TaxiTariff> = ArrayList()

    var additionalItems: ArrayList<TaxiTariff> = ArrayList()

    var selectedTariff: TaxiTariff? = null

    var enabled = true

    private var lastClick = 0L

    fun itemAt(position: Int): TaxiTariff? =
        items.getOrNull(position) ?: additionalItems.getOrNull(position - items.size)

    /** The selected tariff's row, -1 when none is selected or listed. */
    fun selectedPosition(): Int {
        val selected = selectedTariff ?: return -1
        return (items + additionalItems).indexOfFirst { it.classId == selected.classId }
    }

    override fun getItemCount(): Int = items.size + additionalItems.size

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_tariff_category, parent, false)
        val holder = TariffCategoryViewHolder(view)
        ViewUtils.setOnClick(view, View.OnClickListener {
            val position = holder.currentPosition()
            val now = System.currentTimeMillis()
            if (position != -1 && enabled && now - lastClick >= clickDelay) {
                lastClick = now
                listener?.onTariffSelected(itemAt(position))
            }
        })
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val row = holder as TariffCategoryViewHolder
        val tariff = itemAt(position) ?: return
        row.itemView.alpha = if (enabled) 1.0f else 0.4f
        row.itemView.isEnabled = enabled
        row.titleView.text = tariff.name
        if (!whiteLabel) row.iconView.setImageResource(tariff.carPicture)
        row.priceView.text = tariff.minPriceString ?: ""
        val selected = selectedTariff?.classId == tariff.classId
        ViewExtension.setBackground(
            row.itemView,
            row.itemView.context.getDrawable(
                if (selected) R.drawable.tariff_category_selected else R.drawable.tariff_category_default
            )
        )
    }
}
