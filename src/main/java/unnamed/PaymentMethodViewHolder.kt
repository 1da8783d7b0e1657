/*
 * Looks up a payment method row's icon, name, description and details icon once, when the holder
 * is built, so rebinding a row skips the view search.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/** Row of PaymentMethodAdapter (layout/item_method). */
class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is null if the row lacks that id.
     */
    val imageIcon: ImageView? = itemView.findViewById(R.id.imageIcon)
    val textName: TextView? = itemView.findViewById(R.id.textName)
    val textDescription: TextView? = itemView.findViewById(R.id.textDescription)
    val iconMoreDetails: ImageView? = itemView.findViewById(R.id.iconMoreDetails)
}
