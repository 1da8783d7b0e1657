package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The language list (SelectLanguageActivity): one checked row per language, the selected one
 * checked. A tap hands the selected and the tapped language to listener (CallbackDispatcher4 10).
 * The screen's render (CallbackDispatcher 0) sets items and selectedIndex and dispatches a diff.
 */
class LanguageAdapter(
    var items: List<AppLanguageUi>,
    private val listener: (Any?, Any?) -> Any?,
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    var selectedIndex = 0

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = items[position]
        holder.text.text = language.displayName
        holder.text.isChecked = position == selectedIndex
        holder.text.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener(items.getOrNull(selectedIndex), items[at])
        }
    }
}

/** CallbackDispatcher's name for the language list's adapter. */
typealias LanguagesAdapter = LanguageAdapter

/** The language list's diff: rows are the same language by server code; their content also covers the check mark. */
class LanguagesDiffCallback(
    private val adapter: LanguageAdapter,
    private val newItems: List<AppLanguageUi>,
    private val newSelected: Int,
) : DiffUtil.Callback() {
    private val oldSelected = adapter.selectedIndex

    override fun getOldListSize(): Int = adapter.items.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        adapter.items[oldItemPosition].serverCode == newItems[newItemPosition].serverCode

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        adapter.items[oldItemPosition] == newItems[newItemPosition] && oldItemPosition != oldSelected &&
            newItemPosition != newSelected
}
