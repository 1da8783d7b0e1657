package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A category of cancel reasons (ViewTypeAdapter 1): its title and its reasons list; a reason click hands its id to [onReasonClick]. */
class CategoryViewHolder(
    @JvmField val onReasonClick: (Any?) -> Any?,
    @JvmField val binding: EmptyLayoutBinding,
) : ItemViewHolder(binding.getRoot()) {
    @JvmField
    val reasonsAdapter = ReasonsAdapter(onReasonClick)

    init {
        (binding.first as RecyclerView).adapter = reasonsAdapter
    }
}
