/*
 * Lists address items after a blank header at position 0, so each row's position is one more than
 * its item index. submit replaces the list and lets DiffUtil work out the changes, counting the
 * header in both sizes. onBindViewHolder fills each address row and sends its taps to
 * SwitchClickListener. rowColor, stored by submit, supplies the subtitle colour when an item
 * brings none.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/**
 * The address rows of AddressSearchActivity under a header row (position 0). A tapped row goes
 * to [listener] (SwitchClickListener kind 0).
 */
class SettingMarker(@JvmField val listener: Any) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var items: List<AddressItem> = emptyList()

    /** Shows [newItems], moving only the rows that [sameItem] and [sameContent] tell apart. */
    fun submit(
        newItems: Any?,
        sameItem: (Any?, Any?) -> Boolean,
        sameContent: (Any?, Any?) -> Boolean,
        rowColor: Any?
    ) {
        // Stored before the diff, so rows rebound by dispatchUpdatesTo use the new colour source.
        this.rowColor = rowColor
        val old = items
        val fresh = (newItems as? List<*>).orEmpty().filterIsInstance<AddressItem>()
        // items must already hold the new list before dispatch, because rebinding reads it.
        items = fresh
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            // Both sizes count the header: with 2 old and 3 new items, DiffUtil compares 3
            // positions against 4.
            override fun getOldListSize() = old.size + 1
            override fun getNewListSize() = fresh.size + 1
            // Position 0 matches only position 0; every other position is shifted down by one to
            // index the lists.
            override fun areItemsTheSame(o: Int, n: Int) =
                if (o == 0 || n == 0) o == n else sameItem(old[o - 1], fresh[n - 1])
            override fun areContentsTheSame(o: Int, n: Int) =
                if (o == 0 || n == 0) o == n else sameContent(old[o - 1], fresh[n - 1])
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size + 1

    /**
     * Type 0 is the header and type 1 an address row.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header is an empty View with no content.
        if (viewType == 0) return object : RecyclerView.ViewHolder(View(parent.context)) {}
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_address_text_search, parent, false) as FrameLayout
        return AddressViewHolder(
            ResourceHelper(
                root, root.findViewById<TextView>(R.id.distance), root.findViewById(R.id.divider),
                root.findViewById<ImageView>(R.id.icon), root.findViewById<TextView>(R.id.sub_title), root.findViewById<TextView>(R.id.title)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder has nothing to bind.
        if (holder !is AddressViewHolder) return
        // Position 1 shows items[0].
        val item = items[position - 1]
        val b = holder.binding
        (b.quinary as TextView).text = item.addressMain
        (b.quaternary as TextView).text = item.subtitleText
        (if (item.subtitleColor != 0) item.subtitleColor else defaultSubtitleColor())?.let { (b.quaternary as TextView).setTextColor(it) }
        (b.extra as TextView).text = if (item.distance > 0) "${item.distance}" else ""
        (b.primary as View).setOnClickListener(SwitchClickListener(0, this, holder))
    }

    /**
     * The rows' subtitle colour for items that bring none (AddressSearchCallbacks 8, handed to submit as
     * rowColor, claimed): asked of the screen's lifecycle (inferred).
     */
    var rowColor: Any? = null

    /**
     * Used when an item's subtitleColor is 0. It returns null when rowColor is not a one-argument
     * function or gives no Int, and then the subtitle keeps its current colour.
     */
    fun defaultSubtitleColor(): Int? =
        ((rowColor as? (Any?) -> Any?)?.invoke((listener as? androidx.lifecycle.LifecycleOwner)?.lifecycle)) as? Int
}
