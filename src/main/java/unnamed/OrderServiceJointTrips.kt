package unnamed

import android.view.View
import com.priravik.priravik.feature.order_service.OrderServiceFragment

/*
 * What OrderServiceCoroutine mode 1 (the order service screen's joint-trips button) reads, over the
 * screen's existing state (inferred).
 */

/** The drive-button event, sent through the companion's logger. */
fun OrderTracker.logDriveButton() = OrderTracker.logDriveButton(this)

/** The route the payment view model holds for the screen. */
val OrderServiceFragment.routeState get() = paymentViewModel.routeState

/** The footer panel under the name the joint-trips click reads. */
val FragmentOrderServiceBinding.bottomPanel: OrderFooterPanelBinding get() = footerPanel

/** SearchJointTripsButton's progress bar: the holder's fourth view. */
val UiCoordinator.progressBar: View get() = fourth as View

/** A route point as the joint-trip search takes it: its address's names, comment, place and coordinates. */
fun JointTripPoint(point: RoutePoint): JointTripPoint {
    val address = point.pointData
    return JointTripPoint(
        point.getLabel(),
        address?.subtitle,
        address?.comment,
        address?.location?.latitude,
        address?.location?.longitude,
        address?.placeId,
        point.getName()
    )
}
