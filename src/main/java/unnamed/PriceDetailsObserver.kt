/*
 * Feeds PriceDetailsPanel from its view model. The observer passes each emitted value to the panel
 * by kind. The rows adapter builds horizontal rows in code, with the description and the value
 * side by side, each parsed from HTML.
 */
package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel

/** PriceDetailsPanel's observers of its view model: kind 0 the price rows, 1 the order button's text. */
class PriceDetailsObserver(private val panel: PriceDetailsPanel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A null list becomes empty, and filterIsInstance drops any null or non-PriceDetails
            // element, so the panel always gets a typed list, possibly an empty one.
            0 -> panel.showDetails((value as List<*>?).orEmpty().filterIsInstance<PriceDetails>())
            else -> panel.showButtonText(value as String?)
        }
    }
}

/** The price rows: each row's description, then its value (both HTML, as the backend sends them). */
class PriceDetailsRowsAdapter(private val rows: List<PriceDetails>) : RecyclerView.Adapter<PriceDetailsRowsAdapter.RowHolder>() {
    class RowHolder(val row: LinearLayout, val description: TextView, val value: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        /**
         * Width 0 with weight 1 lets the description take whatever width the value text leaves,
         * which keeps each value at the row's end.
         */
        val description = TextView(context).apply { layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) }
        val value = TextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(description)
            addView(value)
        }
        return RowHolder(row, description, value)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        // A null string is parsed as empty, so a missing part shows as a blank view.
        holder.description.text = HtmlCompat.fromHtml(row.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        holder.value.text = HtmlCompat.fromHtml(row.value.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    override fun getItemCount(): Int = rows.size
}
