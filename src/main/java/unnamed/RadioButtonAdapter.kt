/*
 * Shows a list of strings as full-width radio buttons in a RecyclerView and keeps one of them
 * checked. The adapter holds the selected index itself. A tap moves that index, redraws the old
 * and new rows so only one stays checked, and then reports the new index.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton

/** RadioButtonListPanel's rows: one radio button a string, [selected] checked; a tap hands its index to [onClick]. */
class RadioButtonAdapter(
    val items: List<String>,
    var selected: Int,
    val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<RadioButtonAdapter.Holder>() {

    class Holder(val button: MaterialRadioButton) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val button = MaterialRadioButton(parent.context)
        button.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(button)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.button.text = items[position]
        holder.button.isChecked = position == selected
        holder.button.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, so it stays
            // right after rows move. A row that is already leaving the list (NO_POSITION) ignores
            // the tap.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = selected
            selected = index
            notifyItemChanged(previous)
            notifyItemChanged(index)
            onClick(index)
        }
    }

    override fun getItemCount(): Int = items.size
}
