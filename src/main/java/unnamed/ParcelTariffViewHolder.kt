package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

// ViewTypeAdapter 6's parcel tariff row (the order service screen's rvParcelDeliveryTariffs), written from its lines.

/** View binding of layout/item_parcel_delivery_tariff: the check, description, price and title, in the slots the adapter reads. */
class ItemParcelDeliveryTariffBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val second: CheckBox,
    @JvmField val third: TextView,
    @JvmField val fourth: TextView,
    @JvmField val fifth: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** A parcel tariff row; [adapter] hands a tapped tariff to its source (IndexedClickListener 7). */
class ParcelTariffViewHolder(@JvmField val adapter: ViewTypeAdapter, @JvmField val binding: ItemParcelDeliveryTariffBinding) : ItemViewHolder(binding.root)
