package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A view model's work as a launchable block, by kind: 15 the ride picked for the ticket
 * (CallbackDispatcher5's ticket-screen result, on the io dispatcher) is loaded by its id and, when the
 * app knows it, becomes the ticket's selected trip, as a tap on a trip would (inferred), and shows in the ticket's
 * bound-trip panel: its route, status and date.
 */
class ViewModelBlocks(
    private val viewModel: TicketDetailsViewModel,
    private val rideId: Long,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /** TicketActivity.onRideSelected's bind (TicketViewModelTask 13): the confirmed group's trip, taken as block 15 takes a picked ride. */
    constructor(viewModel: TicketDetailsViewModel, completion: Continuation<*>?, kind: Int) :
        this(viewModel, viewModel.pendingRideGroup?.tripId ?: -1L, completion, kind)


    override suspend fun invoke(scope: CoroutineScope) {
        val trip = viewModel.orderRepository.getTrip(rideId, false) ?: return
        viewModel.selectedTrip.postValue(Pair(RideGroup(emptyList(), rideId), viewModel.isChatAvailable()))
        val order = trip as? OrderStatus
        val date = android.text.format.DateFormat.format("dd.MM.yyyy HH:mm", trip.getCreatedTimestamp())
        viewModel.inputEnabled.postValue(Pair(BoundTripInfo(rideId, order?.status, order?.route.orEmpty(), date, null, null), viewModel.isChatAvailable()))
    }
}

typealias TicketViewModelTask = ViewModelBlocks

/** CommonUtils.launch as TicketActivity.onRideSelected calls it: CoroutineLauncher's launch of the block's (scope, continuation) form, which it is at run time. */
@Suppress("UNCHECKED_CAST")
fun CommonUtils.Companion.launch(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
    CoroutineLauncher.launch(scope, context, start, block as Function2<Any?, Any?, Any?>, mask)
