package unnamed

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/*
 * The rows of BindTripRidesAdapter (written from its reads: the first commit holds the adapter, not its rows).
 */

/** A ride's vote, as its row shows it. */
enum class FeedbackVote { UP, DOWN }

/** One ride of the ticket's ride list: an open order is current (its date and vote row), else its status and price. */
class RideItem(
    val isCurrent: Boolean,
    val title: String?,
    val titleDetail: String?,
    val subtitle: String?,
    val feedback: FeedbackVote?,
    val payment: Payment,
    val routePoints: List<String?>?,
) {
    companion object {
        fun of(trip: Trip): RideItem {
            val order = trip as? OrderStatus
            val vote = when {
                !order?.positiveReview.isNullOrBlank() -> FeedbackVote.UP
                !order?.negativeReview.isNullOrBlank() -> FeedbackVote.DOWN
                else -> null
            }
            return RideItem(
                order?.closed != true, order?.status ?: trip.getTripStatusCode(), order?.status ?: trip.getTripStatusCode(),
                DateFormat.format("dd.MM.yyyy HH:mm", trip.getCreatedTimestamp()).toString(), vote,
                Payment(order?.priceString, order?.priceStringEx, order?.payment), order?.routeEx?.map { it?.getLabel() },
            )
        }
    }
}

/** A ride row's header and route points (simple_ride_current, simple_ride_history). */
abstract class BaseRideViewHolder(view: View) : ItemViewHolder(view) {
    val headerView: TextView = view.findViewById(R.id.header)
    val routePointsContainer: ViewGroup = view.findViewById(R.id.route_points)
}

/** A row of simple_ride_current: the price and, for several payments, their list. */
class CurrentRideViewHolder(view: View) : BaseRideViewHolder(view) {
    val priceTitleView: TextView = view.findViewById(R.id.priceTitle)
    val priceSubtitleView: TextView = view.findViewById(R.id.priceSubtitle)
    val paymentsList: RecyclerView = view.findViewById(R.id.paymentsList)
    val contentView: View? = view.findViewById(R.id.content)
    var paymentAdapter: PaymentAdapter? = null
}

/** A ride's payments (OrderPayment), one [layout] row each: its description and price. */
class PaymentAdapter(private val layout: Int, private var items: List<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setItems(items: List<*>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payment = items[position] as? OrderPayment
        holder.itemView.findViewById<TextView>(R.id.title).text = payment?.description
        holder.itemView.findViewById<TextView>(R.id.price).text = payment?.priceString
    }
}
