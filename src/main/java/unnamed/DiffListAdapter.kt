package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat list adapters' base (MessageAdapter): a RecyclerView adapter over an AsyncListDiffer of
 * [callback]'s items. Subclasses build holders as onCreateViewHolder(viewType, parent).
 */
abstract class DiffListAdapter(callback: DiffUtil.ItemCallback<Any>) : RecyclerView.Adapter<ItemViewHolder>() {
    /** The list shown and the one being diffed in (ChatTicketFragment reads differ.currentList). */
    @JvmField
    val differ = AsyncListDiffer(this, callback)

    /** Where the subclass registers its own data observers (MessageAdapter's AdapterObserver). */
    @JvmField
    val observable = AdapterObservable(this)

    fun getItem(position: Int): Any = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    /** Diffs [list] in; [commitCallback] runs once it is shown. */
    fun submitList(list: List<Any>?, commitCallback: Runnable?) = differ.submitList(list, commitCallback)

    abstract fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = onCreateViewHolder(viewType, parent)
}
