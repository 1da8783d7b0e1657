package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.ui.fragments.ServicesDialogFragment

// what CallbackDispatcher 13 (the trip screen's whole redraw, another version of the screen) constructs and
// nothing in the tree held, written from its lines (inferred where a body is read from a name and its use).

/** The speed-up panel's animator steps: 9 shows the panel as it starts growing, 10 lets it wrap its content once grown,
 * 11 hides it once collapsed (the lines' un-animated paths do the same). */
class TripCallback(private val activity: TripActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(animator: Any?) {
        val panel = activity.binding.speedUpPanel
        when (kind) {
            9 -> panel.visibility = View.VISIBLE
            else -> {
                if (kind == 11) panel.visibility = View.GONE
                panel.layoutParams.height = -2
                panel.requestLayout()
            }
        }
    }
}

/** The trip buttons that take the order: 0 the document (its URL opened), 1 edit, 2 the alternate action (the order's
 * first action dialog), 3 call the driver. The captures come in either order, as the lines hand them. */
class OrderClickListener(first: Any, second: Any, private val kind: Int) : (View) -> Unit {
    private val activity = (if (first is TripActivity) first else second) as TripActivity
    private val order = (if (first is OrderStatus) first else second) as OrderStatus

    override fun invoke(view: View) {
        when (kind) {
            0 -> openLink(activity, order.receipt?.url)
            1 -> activity.openEditTrip()
            2 -> activity.showServicesDialog(order.actions?.firstOrNull())
            else -> dial(activity, order.driverPhone)
        }
    }
}

/** The call button of the call-menu mode: the driver's phone when there is one, else the operator's. */
class CallClickListener(
    private val activity: TripActivity,
    private val hasDriverPhone: Boolean,
    private val hasOperatorPhone: Boolean,
    private val order: OrderStatus,
) : (View) -> Unit {
    override fun invoke(view: View) = dial(activity, if (hasDriverPhone || !hasOperatorPhone) order.driverPhone else order.phoneSecondary)
}

/** A link button of the trip screen (the tracking link; the documents, whose key is their page): opens it. */
class LinkClickListener(private val activity: TripActivity, private val url: String?, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = openLink(activity, url)
}

/** A payment button (the ordinary one, 28, and the wallet button's callbacks, 19): starts the payment of [button] (the
 * screen's pay step over the followed order, as the redraw's startPayment). */
class PaymentClickListener(private val kind: Int, private val activity: TripActivity, private val button: TripPaymentButton) : (View) -> Unit {
    override fun invoke(view: View) = activity.showPayment(activity.viewModel.currentOrder)
}

/** The order's payment button as the redraw reads it: its title, and whether it is the wallet's own button. */
class TripPaymentButton(val title: String?, val isSberPay: Boolean?)

/** A services dialog's deferred step (14): its pending message, shown once the dialog is gone. */
class DialogMessageAction(private val dialog: ServicesDialogFragment, private val kind: Int) : DeferredAction {
    private val context = dialog.requireContext().applicationContext

    override fun perform() {
        Toast.makeText(context, dialog.arguments?.getString("dismissMessage"), Toast.LENGTH_LONG).show()
    }
}

/** The payments list of a trip paid in parts: one row (a title) per payment. */
class PaymentsAdapter(private val layout: Int, private var items: List<TripPayment?>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    fun submitItems(items: List<TripPayment?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
        object : androidx.recyclerview.widget.RecyclerView.ViewHolder(
            android.view.LayoutInflater.from(parent.context).inflate(layout, parent, false)
        ) {}

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? android.widget.TextView ?: holder.itemView.findViewById(android.R.id.text1))?.text = items[position]?.title
    }
}

/** One payment of the trip: its title. */
class TripPayment(val title: String?)

private fun openLink(activity: TripActivity, url: String?) {
    if (!url.isNullOrBlank()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

private fun dial(activity: TripActivity, phone: String?) {
    if (!phone.isNullOrBlank()) activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/** The order of the redraw's screen state (TripScreenState.order / previousOrder): the members its lines read. */
interface TripOrderState {
    val actions: List<ServicesDialog>?
    val paymentButton: TripPaymentButton?
    val documentUrl: String?
    val documentCount: Int
    val payments: List<TripPayment?>?
    val routePoints: List<RoutePoint?>
    val amount: TripAmount?
    val header: String?
    val subheader: String?
    val caption: String?
    val isFinished: Boolean
    val isFirstOptionChecked: Boolean
    val isSecondOptionChecked: Boolean
    val pinCode: TripPinCode?
    val extras: Any?
    val debugInfo: String?

    fun trackingUrl(languageCode: String): String?
}

class TripAmount(val text: String?)

class TripPinCode(val code: String?, val hint: String?)

/** The redraw's rating step: the finished trip's rating is asked for. */
object ShowRatingEvent

/** The parts of the trip screen that the redraw hands its order's pieces to (its bottom panel of that version): a
 * fragment of the screen that implements it gets them. */
interface TripScreenPanel {
    fun showRoutePoints(points: List<RoutePointItem?>)
    fun showTripSummary(header: String?, subheader: String?, caption: String?, amount: String?, routeOption: Any?)
    fun renderPanel(panelState: Any?, animate: Boolean)
    fun showNotice(notice: Any?)
    fun showFallbackNotice(notice: Any?)
    fun showExtras(extras: Any?)
    fun onOrderStatusChanged(justFinished: Boolean, finished: Boolean)
}

/** A route point as the redraw's route rows show it. */
object RoutePointMapper {
    fun toUi(point: RoutePoint) = RoutePointItem(routePoint = point, isVisible = true)
}

/** CallbackDispatcher 4's list adapter (the tariffs panel of another version): its rows, loaded once they came, redrawn. */
interface TariffsListAdapter {
    var items: List<*>?
    var loaded: Boolean

    fun refresh()
}
