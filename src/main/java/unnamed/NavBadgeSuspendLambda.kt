/*
 * Suspend helpers for the main screen's orders. One counts non-cleaning orders to set the badge on
 * the second bottom-navigation item. Another passes the non-null orders to TrackingService for
 * monitoring. NavBadgeSuspendLambda runs the badge update as a coroutine on the caller's
 * continuation and switches to the main dispatcher for the UI work.
 */
package unnamed

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OrderStatus

private suspend fun updateNavBadge(activity: MainActivityV2, items: List<OrderStatus?>?) {
    // Null entries and cleaning orders are skipped, and a null list gives 0; for example,
    // [cleaning, null, active] counts 1.
    val count = items?.count { it != null && !it.isCleaning() } ?: 0

    val menuItem = activity.binding.bottomNavigation
        .menu
        .getItem(1)

    // The badge is visible only when the count is above zero.
    activity.updateBadge(menuItem, count > 0, count)
}

private suspend fun updateTrackingOrders(service: TrackingService, items: List<OrderStatus?>?) {
    service.startOrderMonitoring(items?.filterNotNull())
}

/**
 * MainScreenViewModel.onTripsChanged's badge step (kind 0): the trips tab of the main screen
 * attached to [viewModel] shows how many of [trips] are not cleaning orders; with no screen attached
 * nothing is shown.
 */
class NavBadgeSuspendLambda(
    private val trips: List<*>?,
    private val viewModel: MainScreenViewModel,
    completion: Continuation<*>?,
    kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = {
            val activity = viewModel.getState() as? MainActivityV2
            @Suppress("UNCHECKED_CAST")
            if (activity != null) withContext(Dispatchers.Main) { updateNavBadge(activity, trips as List<OrderStatus?>?) }
        }
        // Starts the body without dispatching and returns its result, or COROUTINE_SUSPENDED if it
        // suspends.
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
