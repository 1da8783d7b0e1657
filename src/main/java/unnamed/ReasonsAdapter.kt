/*
 * Shows cancel reasons as radio buttons through a ListAdapter whose diffing comes from
 * DiffCallbacks(10). submitItems takes a list of Entry, and each bind draws the entry's text and
 * checked state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** The reasons of one cancel category (item_cancel_reason rows); a click hands the reason's id to [onReasonClick]. */
class ReasonsAdapter(private val onReasonClick: (Any?) -> Any?) :
    ListAdapter<Any, ReasonsAdapter.ReasonViewHolder>(DiffCallbacks(10)) {

    class ReasonViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    fun submitItems(items: List<Entry>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReasonViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_cancel_reason, parent, false) as RadioButton
    )

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val entry = getItem(position) as Entry
        holder.button.text = entry.text
        holder.button.isChecked = entry.selected
        /**
         * The listener is replaced on each bind, so a recycled row reports the id of the entry it
         * now shows.
         */
        holder.button.setOnClickListener { onReasonClick(entry.id) }
    }
}
