/*
 * Lists TaxiTariff items as item_tariff_category rows and highlights the one whose classId equals
 * selectedItem's. setItems replaces the list and the enabled flag and redraws every row;
 * selectedItem and details are plain fields, so a change to them shows only after a redraw.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension
import unnamed.ViewUtils

/** EditTripActivity's footer list in the simple-route mode (nonPointsAdapter) is its trip-details list. */
typealias RouteListAdapter = TripDetailsAdapter

/**
 * The edit-trip screen's trip-details list (EditTripActivity.tripDetailsAdapter): one row per item,
 * the selected one highlighted with [details] under its name; a click tells [listener].
 */
class TripDetailsAdapter(var listener: TariffsAdapter.Listener?) : BaseAdapter() {

    val items = ArrayList<TaxiTariff>()

    var enabled = true

    var selectedItem: TaxiTariff? = null

    var details: String? = null

    /** The selected item's row, -1 when none is selected or listed. */
    fun selectedPosition(): Int {
        val selected = selectedItem ?: return -1
        // Rows match by classId, not by object identity, so a copy of the selected tariff still
        // finds its row.
        return items.indexOfFirst { it.classId == selected.classId }
    }

    fun setItems(list: ArrayList<TaxiTariff>, enabled: Boolean) {
        // The adapter keeps its own list, so later changes to the caller's list are not seen here.
        items.clear()
        items.addAll(list)
        this.enabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_tariff_category, parent, false)
        val holder = TariffCategoryViewHolder(view)
        ViewUtils.setOnClick(view, View.OnClickListener {
            val position = holder.currentPosition()
            // A position of -1 is skipped; getOrNull passes null to the listener instead of
            // throwing when the position lies past the end of the list.
            if (position != -1 && enabled) listener?.onTariffSelected(items.getOrNull(position))
        })
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val row = holder as TariffCategoryViewHolder
        val item = items[position]
        row.itemView.alpha = if (enabled) 1.0f else 0.4f
        row.itemView.isEnabled = enabled
        row.titleView.text = item.name
        row.iconView.setImageResource(item.carPicture)
        val selected = selectedItem?.classId == item.classId
        // Only the selected row shows details, and a null details shows as empty text; INVISIBLE
        // rather than GONE keeps the same row height for unselected rows.
        row.priceView.text = if (selected) details ?: "" else ""
        row.priceView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        ViewExtension.setBackground(
            row.itemView,
            row.itemView.context.getDrawable(
                if (selected) R.drawable.tariff_category_selected else R.drawable.tariff_category_default
            )
        )
    }
}
