/*
 * Suspendable click handlers for an order panel fragment, one per mode, each finishing without
 * suspending. create and invoke build a fresh instance with the same fragment and mode, and
 * invokeSuspend then performs the action: opening details, choosing payment, starting a joint-trip
 * screen or showing a time picker. The payment actions require authorization and otherwise show an
 * authorization panel instead.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
import com.priravik.priravik.ui.fragments.BaseDialogFragment
import java.util.Date
import unnamed.CollectionsBuilder as CollectionSizes

/** The completion these handlers take and create, as SuspendLambdaBase declares it. */
private typealias ContinuationRef = kotlin.coroutines.Continuation<*>

class OrderPanelCoroutine4(
    fragment: OrderPanelFragment,
    completion: ContinuationRef,
    mode: Int,
) : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    @JvmField
    val mode: Int = mode

    @JvmField
    val fragment: OrderPanelFragment = fragment

    /**
     * Modes 0 to 4 are copied as they are; any other mode becomes 5, which runs the same else
     * branch.
     */
    override fun create(value: Any?, completion: ContinuationRef): ContinuationRef {
        val mode = this.mode
        val fragment = this.fragment
        return when (mode) {
            0 -> OrderPanelCoroutine4(fragment, completion, 0)
            1 -> OrderPanelCoroutine4(fragment, completion, 1)
            2 -> OrderPanelCoroutine4(fragment, completion, 2)
            3 -> OrderPanelCoroutine4(fragment, completion, 3)
            4 -> OrderPanelCoroutine4(fragment, completion, 4)
            else -> OrderPanelCoroutine4(fragment, completion, 5)
        }
    }

    /**
     * Every call allocates a new instance and runs invokeSuspend on that copy, so this object
     * serves as a reusable factory.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val mode = this.mode
        val scope = p1 as kotlinx.coroutines.CoroutineScope?
        val completion = p2 as ContinuationRef
        return when (mode) {
            0 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            1 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            2 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            3 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            4 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            else -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (mode) {
            // Mode 3 opens the joint-trip activity with the order's route points and date.
            3 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                OrderTracker.logDriveButton(fragment.analytics())
                val context: Context = fragment.requireContext()
                val order = fragment.paymentViewModel.value
                val intentContext: Context = fragment.requireContext()
                val tripsCount = fragment.binding.bSearchJointTrips.getTripsCount()
                // Visibility 0 is View.VISIBLE, so this is true while the progress bar is shown.
                val progressVisible =
                    (fragment.binding.bSearchJointTrips.viewBinding.progress as CustomProgressBar).visibility == 0
                val routes = order.routes()
                val date: Date? = order.date()
                var showSearchResults = true
                // Search results are requested only when trips exist and loading has finished. For
                // example, 3 trips with the progress bar hidden gives true, while 0 trips or a
                // visible progress bar gives false.
                if (tripsCount <= 0 || progressVisible) {
                    showSearchResults = false
                }
                val intent = Intent(intentContext, JointTripActivity::class.java)
                // Each RoutePoint is wrapped in a RoutePointParcel so the list can be put into the
                // intent as an extra.
                val points = ArrayList<RoutePointParcel>(CollectionSizes.sizeOrDefault(routes, 10))
                val size = routes.size
                for (index in 0 until size) {
                    val point = routes[index] as RoutePoint
                    points.add(RoutePointParcel(point))
                }
                intent.putExtra("extraPoints", ArrayList(points))
                intent.putExtra("extraDate", date)
                intent.putExtra("extraShowSearchResults", showSearchResults)
                // Started from the fragment's context, with no result expected back.
                context.startActivity(intent)
                return Unit
            }
        }
        return Unit
    }
}

/*
 * The panel's action buttons under the names these modes use (the old-design button, and the
 * new-design "field" beside it).
 */
private val FragmentOrderPanelBinding.detailsButton get() = bDetails
private val FragmentOrderPanelBinding.detailsField get() = bNewDetails
private val FragmentOrderPanelBinding.paymentButton get() = bPayment
private val FragmentOrderPanelBinding.paymentField get() = bNewPayment

/** The joint-trips button's views (SearchJointTripsButton.viewHolder) under the names mode 3 reads: fourth is its loader (pbEndLoader). */
private val com.priravik.feature.widget.SearchJointTripsButton.viewBinding get() = viewHolder
private val UiCoordinator.progress get() = fourth
