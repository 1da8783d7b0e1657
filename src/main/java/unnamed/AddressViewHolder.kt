package unnamed

import android.view.View

/** An address row (item_address_text_search) of the address lists. */
class AddressViewHolder(@JvmField val binding: ResourceHelper) : ItemViewHolder(binding.primary as View) {
    fun layoutPosition(): Int = layoutPosition
}
