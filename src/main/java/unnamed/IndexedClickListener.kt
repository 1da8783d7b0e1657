package unnamed

import android.view.View

/**
 * A list row's tap by [kind]: 5 a category chip of the order panel (ViewTypeAdapter), its category to the holder's listener;
 * 3 a menu entry (ViewTypeAdapter 4: [item] its holder, [holder] the entry), to the holder's click; 7 a parcel tariff
 * (ViewTypeAdapter 6: [item] the adapter), its code to the adapter's source (OrderServiceActions 5).
 */
class IndexedClickListener(private val kind: Int, private val item: Any?, private val holder: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            5 -> (holder as TariffCategoryViewHolder).listener?.onCategorySelected((item as Cell).category)
            3 -> (item as MenuItemViewHolder).onItemClick.invoke(holder)
            7 -> ((item as ViewTypeAdapter).source as (Any?) -> Any?).invoke((holder as ParcelDeliveryTariffItem).code)
            else -> Unit
        }
    }
}
