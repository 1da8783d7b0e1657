/*
 * Shows taxi tariffs as list rows, marking the selected one with a distinct background and, when
 * ride info exists, its price text. setItems replaces the rows. The selection fields are read at
 * bind time, so changes to them show only after a refresh. The enabled flag dims and disables
 * every row together.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension
import unnamed.ActionLambda
import unnamed.ViewUtils as ViewClickHelper

class TariffCategoryAdapter(
    val listener: TariffCategoryListener
) : BaseAdapter() {

    /**
     * Compared by classId to pick the row style, but by equality to decide whether the price is
     * shown.
     */
    var selectedCategory: TaxiTariff? = null

    var selectedInfo: SelectedInfo? = null

    val items = arrayListOf<TaxiTariff>()

    var enabled = true

    override fun getItemCount(): Int = items.size

    /**
     * A row counts as selected only when its classId matches selectedCategory's; a position past
     * the end, or no selection, gives the default type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position) ?: return VIEW_TYPE_DEFAULT
        val selected = selectedCategory
        if (selected == null || item.classId != selected.classId) {
            return VIEW_TYPE_DEFAULT
        }
        return VIEW_TYPE_SELECTED
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_tariff_category, parent, false)
        val viewHolder = TariffCategoryViewHolder(view)
        // The click handler receives both the holder and this adapter, and it is built once per
        // created view rather than on each bind.
        ViewClickHelper.setOnClick(
            view,
            ActionLambda(
                7,
                viewHolder,
                this
            )
        )
        return viewHolder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val viewHolder = holder as TariffCategoryViewHolder
        val tariff = items[position]
        val itemView = viewHolder.itemView

        if (enabled) {
            itemView.alpha = 1.0f
            itemView.isEnabled = true
        } else {
            // Disabled rows stay visible at 40% opacity but do not react to touches.
            itemView.alpha = 0.4f
            itemView.isEnabled = false
        }

        val titleView: TextView = viewHolder.titleView
        val priceView: TextView = viewHolder.priceView
        titleView.text = tariff.name
        viewHolder.iconView.setImageResource(tariff.carPicture)
        val ride = selectedInfo
        val category = selectedCategory
        // Price text needs both selectedInfo set and selectedCategory equal to this tariff;
        // otherwise the text is cleared and made INVISIBLE, which keeps its layout space.
        if (ride != null && category == tariff) {
            priceView.text = selectedInfo?.description
            priceView.visibility = View.VISIBLE
        } else {
            priceView.text = ""
            priceView.visibility = View.INVISIBLE
        }

        when (getItemViewType(position)) {
            VIEW_TYPE_DEFAULT -> ViewExtension.setBackground(
                itemView,
                itemView.context.getDrawable(
                    R.drawable.tariff_category_default
                )
            )
            VIEW_TYPE_SELECTED -> ViewExtension.setBackground(
                itemView,
                itemView.context.getDrawable(
                    R.drawable.tariff_category_selected
                )
            )
        }
    }

    /** the rows redrawn after a caller changed [items] in place (SuspendActionContinuation 15/20). */
    fun refresh() = notifyDataSetChanged()

    /**
     * Copies the given rows into items, so later changes to table do not reach the adapter, then
     * redraws everything with the new enabled state.
     */
    fun setItems(table: ArrayList<TaxiTariff>, enabled: Boolean) {
        items.clear()
        items.addAll(table)
        this.enabled = enabled
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_SELECTED = 0
        private const val VIEW_TYPE_DEFAULT = 1
    }
}
