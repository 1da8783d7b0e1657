/*
 * Shows a list of PromoItemUi in a RecyclerView, one row per item with its title and preview
 * image. submitList hands new lists to ListAdapter, which uses Diff to work out which rows to add,
 * move or rebind. The image loading and the tap handling belong to the caller's two lambdas.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/**
 * The promo programmes list of PremiumProgramFragment: one row per PromoItemUi (its preview image,
 * loaded by the screen's loadImage, and its title); a tap hands the item to onClick.
 */
class PromoItemsAdapter(
    private val onClick: (PromoItemUi) -> Unit,
    private val loadImage: (String, ImageView) -> Unit,
) : ListAdapter<PromoItemUi, PromoItemsAdapter.Holder>(Diff) {

    /**
     * The two views are looked up once, when the holder is created, so binding a row does not
     * search the view tree again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.promo_preview)
        val title: TextView = view.findViewById(R.id.promo_title)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_promo, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        // This runs on every bind, including when a recycled holder that showed another item is
        // bound again.
        loadImage(item.previewImageUrl, holder.preview)
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<PromoItemUi>() {
        /**
         * Rows with the same promoId count as one item, and Diff then compares contents with
         * equals to decide whether to rebind.
         */
        override fun areItemsTheSame(oldItem: PromoItemUi, newItem: PromoItemUi) = oldItem.promoId == newItem.promoId
        override fun areContentsTheSame(oldItem: PromoItemUi, newItem: PromoItemUi) = oldItem == newItem
    }
}
