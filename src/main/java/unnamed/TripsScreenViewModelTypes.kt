package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// what TripsScreenViewModel reads and nothing in the tree holds, written plain from its lines (nothing
// constructs TripsScreenViewModel: TripsFragment's model is TripsViewModel).

/** loadTrip's order: the account and payment type its payment method is chosen by (the built OrderInfo holds an id). */
data class OrderInfo7(val account: Int?, val paymentType: String?)

/**
 * The screen's collector of the signed-in user (kind 18). each sign-in answer reads the stored trips again
 * and hands them to the screen's own update (onTripsChanged, which drops them while init's load runs).
 */
class TripsCoroutineBlock(private val viewModel: TripsScreenViewModel, completion: Continuation<*>?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    private val action: suspend () -> Unit = { viewModel.onTripsChanged(viewModel.tripsSource.loadTrips()) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, completion: Any?): Any? =
        action.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
