package unnamed.quickaddress

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pyaterochka.client.R
import unnamed.ItemViewHolder

/*
 * ViewTypeAdapter 7's quick-address list (inferred from its lines; no file builds that adapter). Other
 * versions than the built LivechatBinding, ActivityBinding, AddressItem and QuickAddressViewHolder (the quick-address
 * chip of MultiTypeAdapter 5), so they stand here and ViewTypeAdapter imports them by their simple names.
 */

/** The owner of the quick-address list (the adapter's source); the lines call none of its members. */
interface DelegateHolder2

/** One quick address: its place category, title, subtitle and colour text. */
class AddressItem(
    @JvmField val category: String?,
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val color: String?,
)

/** The icon box of a row (layout item_quick_address_viewholder's lIcon): the box and its image. */
class ActivityBinding(@JvmField val container: FrameLayout, @JvmField val icon: AppCompatImageView) {
    companion object {
        @JvmStatic
        fun bind(view: View): ActivityBinding = ActivityBinding(view as FrameLayout, view.findViewById(R.id.icon))
    }
}

/** View binding of layout item_quick_address_viewholder: the root (twice), the icon box, subtitle and title. */
class LivechatBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val second: ConstraintLayout,
    @JvmField val third: ActivityBinding,
    @JvmField val fourth: TextView,
    @JvmField val fifth: TextView,
)

/** A quick-address row; bindPosition keeps the row's position in the list and the list's size. */
class QuickAddressViewHolder(@JvmField val delegate: DelegateHolder2, @JvmField val binding: LivechatBinding) :
    ItemViewHolder(binding.root) {
    @JvmField var boundPosition = 0
    @JvmField var boundCount = 0

    fun bindPosition(position: Int, count: Int) {
        boundPosition = position
        boundCount = count
    }
}
