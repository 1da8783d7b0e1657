package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest

/**
 * the trips tab's rows (TripsFragment; TripsFragmentObserver 3 builds it with these arguments and reads
 * items, selectedIndex, buildItems and refresh). No row layout of the trips list ships with the app: a row shows the
 * order's status, then its price and car.
 */
class TripsListAdapter(
    val resourceProvider: LocalizedStringResolver,
    val onTripFavoriteClick: Any?,
    val isDarkTheme: Boolean,
    val context: Context,
    var items: List<Any?>,
) : RecyclerView.Adapter<TripsListAdapter.Row>() {

    /** The highlighted row (the observer's second value); -1 for none. */
    var selectedIndex = -1

    /** Hears a tapped row's trip (TripsFragment.openTrip). */
    var onTripClick: ((OrderStatus) -> Unit)? = null

    class Row(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {
        /** The status line (SharedHelper 24's statusView: the plate picture is drawn into it once loaded). */
        @JvmField val statusView: TextView = itemView.findViewById(android.R.id.text1)
        val subtitle: TextView = itemView.findViewById(android.R.id.text2)
        /** The row's view (SharedHelper 23 reads its context). */
        @JvmField val rootView: android.view.View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val trip = (items[position] as? TripEntryItem)?.trip ?: return
        holder.statusView.text = trip.getStatusSpannable(context, null)
        // The order's plate picture, once loaded, is drawn into the status (SharedHelper 24, a coil target).
        trip.plate?.pictureUrl?.takeIf { it.isNotBlank() }?.let { url ->
            context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(SharedHelper(24, holder, trip)).build())
        }
        holder.subtitle.text = listOfNotNull(trip.priceString, trip.carInfoShort).joinToString("  ")
        holder.itemView.setOnClickListener { onTripClick?.invoke(trip) }
    }

    /** Drops the row at [index] (TripsFragmentObserver 4: a removed trip). */
    fun onItemRemoved(index: Int) {
        items = items.filterIndexed { i, _ -> i != index }
        notifyItemRemoved(index)
    }

    /** Shows the items anew. */
    fun refresh() = notifyDataSetChanged()

    companion object {
        /** One row per order of the list (joint trips have no row here). */
        fun buildItems(trips: List<Trip?>): ArrayList<Any?> =
            trips.filterIsInstance<OrderStatus>().mapTo(ArrayList()) { TripEntryItem(it) }
    }
}
