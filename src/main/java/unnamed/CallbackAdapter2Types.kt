package unnamed

import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import kotlinx.coroutines.CoroutineScope

// CallbackAdapter2's project roles (onPanelState, onItemsSelected, onServiceEvent, showDeleteDialog/removeTrip,
// onTripRefresh/onRetry), written from its lines: nothing builds CallbackAdapter2 for these roles.

/** The order panel's state (PanelStateBlock 1 shows it on the panel; no line gives its shape). */
interface PanelState { suspend fun showOn(fragment: OrderPanelFragment) }
interface PanelStateListener { fun onPanelState(state: PanelState) }

@Suppress("UNUSED_PARAMETER")
fun PanelStateBlock(fragment: OrderPanelFragment, state: PanelState, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { state.showOn(fragment) }

/** The host of a keyed item selection, in whose scope MergedSuspendBlock 12 applies it. */
interface SelectionHost : CoroutineScope { suspend fun applySelection(key: String, items: ArrayList<*>) }
interface ItemsSelectionListener { fun onItemsSelected(key: String, items: ArrayList<*>) }

@Suppress("UNUSED_PARAMETER")
fun MergedSuspendBlock(key: String, items: ArrayList<*>, host: SelectionHost, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { host.applySelection(key, items) }

/** An order service screen event (ServiceEventBlock 15 hands it to the screen). */
interface ServiceEvent { suspend fun handle(fragment: OrderServiceFragment) }
interface ServiceEventListener { fun onServiceEvent(event: ServiceEvent) }

@Suppress("UNUSED_PARAMETER")
fun ServiceEventBlock(fragment: OrderServiceFragment, event: ServiceEvent, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { event.handle(fragment) }

/** The trips list's removals: a common trip's and a short joint trip's, in the list's model (the repository's delete). */
@Suppress("UNUSED_PARAMETER")
fun CommonTripRemoval(viewModel: TripsViewModel, trip: Trip, confirmed: Boolean, completion: Any?): suspend CoroutineScope.() -> Unit =
    { viewModel.orderRepository.deleteTrip(trip.getTripId()) }

@Suppress("UNUSED_PARAMETER")
fun JointTripRemoval(viewModel: TripsViewModel, trip: Trip, confirmed: Boolean, context: android.content.Context, completion: Any?): suspend CoroutineScope.() -> Unit =
    { viewModel.orderRepository.deleteTrip(trip.getTripId()) }

/** The delete dialog's confirm (removeTrip with confirmed) and the removal's end (the list reloads). */
class TripDeleteCallback(val fragment: TripsFragment, val trip: Trip, val confirmed: Boolean = false) : (Throwable?) -> Unit {
    fun confirm() = CallbackAdapter2(fragment, 0).removeTrip(trip, true)
    override fun invoke(cause: Throwable?) = fragment.refresh()
}

/** The trip delete dialog: Yes confirms through [callback], No closes it. */
fun CommonUtils.Companion.createDeleteDialog(callback: TripDeleteCallback): AlertDialogFragment {
    val context = callback.fragment.requireContext()
    return DialogFactory.createConfirmDialog(context, context.getString(R.string.delete), { callback.confirm() }, {})
}

/** The profile screen's event sink (onTripRefresh/onRetry post to it) and its two events. */
fun interface ProfileEventSink { fun send(event: Any) }
object ProfileRefreshEvent
object RetryEvent
interface ProfileActions {
    fun onTripRefresh(query: String)
    fun onRetry()
}
