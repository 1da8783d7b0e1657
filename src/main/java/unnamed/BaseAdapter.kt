package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list adapters: their rows are ItemViewHolders, which the adapters create by
 * (viewType, parent), and a bind with payloads goes through onBindViewHolderWithPayloads.
 */
abstract class BaseAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    /** Where a screen registers its data observers (InboxActivity's AdapterObserver 0). */
    @JvmField
    val observable = AdapterObservable(this)

    /** A layout without a required view gives no holder; RecyclerView then fails on it. */
    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder?

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        onCreateViewHolder(viewType, parent)!!

    /** A full bind unless the adapter applies the payloads itself. */
    open fun onBindViewHolderWithPayloads(holder: ItemViewHolder, position: Int, payloads: List<Any?>) {
        onBindViewHolder(holder, position)
    }

    final override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolderWithPayloads(holder, position, payloads)
    }
}
