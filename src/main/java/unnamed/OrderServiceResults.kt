package unnamed

import androidx.activity.result.ActivityResult
import androidx.core.content.IntentCompat
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * Inferred: what OrderServicePhoneResultHandler reads on the order
 * service screen, over the screen's own view model (OrderViewModel): its order-creation state, its
 * route points, its saved options and its payment cards. As the order panel's ResultLauncherLambda
 * does for its launchers, a returned screen brings the order up to date.
 */

/** Runs a result's work on the screen while its view lives (a result can come back after it is gone). */
fun OrderServiceFragment.runAction(action: Runnable) {
    if (view != null) action.run()
}

/** Runs a result's work that needs the screen's view, only while the view lives. */
fun OrderServiceFragment.runViewAction(action: (OrderServiceFragment) -> Unit) {
    if (view != null) action(this)
}

/** The order flow as a returned screen sees it: in progress while an order is being created. */
class OrderFlowState(private val viewModel: OrderViewModel) {
    var inProgress: Boolean
        get() = viewModel.orderCreationState.value == OrderCreationInProgress
        set(value) = viewModel._orderCreationState.set(if (value) OrderCreationInProgress else OrderCreationIdle(false))
}

fun OrderServiceFragment.getFlowState() = OrderFlowState(viewModel)

/** The screen's one-off events; a left required-profile form posts [BackPressedEvent]. */
val OrderViewModel.screenEvents get() = _navigationEvent

object BackPressedEvent

/**
 * A returned screen's answer run on the service screen: (result, fragment) is the route point search
 * (its "address" becomes route point "point", a "second_address" the point after it, as the
 * address search answers), (fragment, result) the payment screen (the payment cards load again).
 */
class ResultAction private constructor(
    private val fragment: OrderServiceFragment,
    private val result: ActivityResult,
    private val kind: Int,
) : Runnable {
    constructor(result: ActivityResult, fragment: OrderServiceFragment) : this(fragment, result, 0)
    constructor(fragment: OrderServiceFragment, result: ActivityResult) : this(fragment, result, 1)

    override fun run() {
        val viewModel = fragment.viewModel
        if (kind == 1) {
            viewModel.scheduleCardsUpdate(fragment.requireContext())
            return
        }
        val data = result.data ?: return
        val point = data.getIntExtra("point", 0)
        val address = IntentCompat.getParcelableExtra(data, "address", ParcelableRouteAddress::class.java)?.value
        val second = IntentCompat.getParcelableExtra(data, "second_address", ParcelableRouteAddress::class.java)?.value
        // Each address runs the first commit's route point step (SuspendTaskLambda2 6): its events, the point into the
        // order draft, its selection, then the edit_route panel.
        fragment.launch {
            if (address != null) routePoint(fragment, point, address)
            if (second != null) routePoint(fragment, point + 1, second)
        }
    }
}

private suspend fun CoroutineScope.routePoint(fragment: OrderServiceFragment, index: Int, address: Address) {
    suspendCoroutineUninterceptedOrReturn<Any?> { SuspendTaskLambda2(fragment, index, address, null, 6).invoke(this, it) }
}

/**
 * Kind 1: the tariff screen answered OK; the order's estimate is refreshed with its choice (the
 * screen's refresh job, which shows the cards and prices again).
 */
class ResultConsumer(private val result: ActivityResult, private val kind: Int) : (OrderServiceFragment) -> Unit {
    override fun invoke(fragment: OrderServiceFragment) {
        fragment.viewModel.restartRefreshJob()
    }
}

/**
 * The service screen's result tasks (OrderServicePhoneResultHandler 2, 4, 5, 6; the handler imports
 * this class under the name OrderServiceTask, which the meet-point task holds): 6, the options
 * screen answered: the saved options are read back; 7, a screen answered OK during ordering, and 8,
 * the required-profile form answered (success, skip or other): the order is created again with its
 * checks; 9, the tariff screen was left: the estimate is refreshed.
 */
class OrderServiceResultTask(
    private val fragment: OrderServiceFragment,
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        when (kind) {
            6 -> viewModel.restoreSavedOptions()
            7, 8 -> viewModel.createOrder(false, false)
            else -> viewModel.restartRefreshJob()
        }
    }
}

/** Kind 0: the address a returned screen chose (its "address" extra) becomes the pickup point; none, nothing. */
class AddressResultTask(
    private val fragment: OrderServiceFragment,
    private val address: Address?,
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (address != null) fragment.viewModel.onPointSelected(0, address, false)
    }
}
