/*
 * Keeps its own set of checked reason keys and its own comment, both seeded from the state's
 * defaults. After each check-box toggle or comment edit it hands the listener that same live set,
 * not a copy, together with the current comment. Reason rows are built from the option items. The
 * optional comment row comes after them.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.util.HashSet

/**
 * The review reasons as check boxes (key, text), then a comment field when commenting is on; each
 * change hands the checked keys and the comment to [listener].
 */
internal class ReviewOptionsAdapter(
    private val listener: Function2<HashSet<String>, String?, Unit>,
    private val state: ReviewTripState
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = state.defItems.filterIsInstance<OptionKeyValue>()
    /**
     * Default keys are stored as strings whatever type they hold, so they compare with the item
     * keys checked at binding.
     */
    private val checked = HashSet<String>().apply { state.defSelectedKeys?.forEach { add(it.toString()) } }
    private var comment = state.defComment

    /**
     * The comment row adds one position after the last reason. For example, 3 reasons with
     * commenting on give 4 rows: positions 0 to 2 are check boxes and position 3 is the field.
     */
    override fun getItemCount(): Int = items.size + if (state.isCommentEnabled) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are built in code, not inflated. The comment field gets its text and watcher only
        // here, because binding skips it.
        val view: View = if (viewType == 0) CheckBox(parent.context) else EditText(parent.context).apply {
            setText(comment)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    comment = s?.toString()
                    listener(checked, comment)
                }
            })
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The comment row has nothing to bind.
        val box = holder.itemView as? CheckBox ?: return
        val item = items[position]
        // A null key becomes the empty string, so every reason without a key shares one entry in
        // the set.
        val key = item.key.orEmpty()
        // Clearing the listener first matters because a recycled box still carries the previous
        // row's listener. Setting isChecked would otherwise flip that row's key.
        box.setOnCheckedChangeListener(null)
        box.text = item.value
        box.isChecked = key in checked
        box.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checked.add(key) else checked.remove(key)
            listener(checked, comment)
        }
    }
}
