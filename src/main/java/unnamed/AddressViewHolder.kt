package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An address row (item_address_text_search) of the address lists. */
class AddressViewHolder(@JvmField val binding: ResourceHelper) : RecyclerView.ViewHolder(binding.primary as View) {
    fun layoutPosition(): Int = layoutPosition
}
