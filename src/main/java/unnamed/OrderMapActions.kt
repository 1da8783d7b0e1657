package unnamed

import androidx.lifecycle.Lifecycle.Event as LifecycleEvent
import androidx.lifecycle.lifecycleScope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.order.OrderPanelFragment
import java.util.logging.Level
import java.util.logging.Logger
import unnamed.ActionLambda as BuilderLambda
import unnamed.ShowBoundsCommand as ZoomToPointEvent

/** Click handlers and observers of [OrderMapFragment]; [actionId] selects the action. */
class OrderMapActions(
    val fragment: OrderMapFragment,
    val actionId: Int,
) : Function1<Any?, Any?> {

    /**
     * The expected type of p1 depends on actionId, and a mismatched argument throws
     * ClassCastException at the cast. Any actionId outside 0..15 treats p1 as a MapController.
     * Only action 6 returns a value. Every other action returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val fragment = this.fragment
        when (actionId) {
            0 -> {
                val style = p1 as StyleConfig
                CoroutineLauncher.launch(
                    fragment.lifecycleScope, null, null,
                    SuspendActionContinuation(fragment, style, null, 14), 3
                )
                return Unit
            }
            1 -> {
                (fragment.binding.bMyLocation as FloatingActionButton).performClick()
                return Unit
            }
            3 -> {
                val analytics = fragment.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                val zoom: Float? = fragment.mapController?.camera?.position()?.zoom
                val params = mapOf(
                    "type" to "route",
                    "name" to simpleName,
                    "zoom" to (zoom?.toInt()).toString(),
                    "uid" to analytics.userIdProvider.get(),
                )
                analytics.tracker.track(AnalyticsEvent(4, "bMapNavigation", params))
                val orderMapViewModel = fragment.orderMapViewModel
                val bounds = FragmentExtensionsKt.toBounds(orderMapViewModel.state.value.route.allPoints())
                // When no bounds can be made from the route points, no zoom event is posted.
                if (bounds != null) {
                    orderMapViewModel.events.post(ZoomToPointEvent(bounds))
                }
                return Unit
            }
            4 -> {
                val analytics = fragment.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                val zoom: Float? = fragment.mapController?.camera?.position()?.zoom
                val params = mapOf(
                    "type" to "clear_route",
                    "name" to simpleName,
                    "zoom" to (zoom?.toInt()).toString(),
                    "uid" to analytics.userIdProvider.get(),
                )
                analytics.tracker.track(AnalyticsEvent(4, "bMapNavigation", params))
                CoroutineLauncher.launch(
                    fragment.lifecycleScope, null, null,
                    FragmentSuspendTask(fragment, null, 24), 3
                )
                return Unit
            }
            9 -> {
                val height = p1 as Float
                fragment.updateBottomOffset(height)
                return Unit
            }
            13 -> {
                val baseActivity = fragment.activity as? BaseActivity
                if (baseActivity != null) {
                    baseActivity.checkLocationPermissions()
                }
                return Unit
            }
            14 -> {
                val visible = p1 as Boolean
                val group = fragment.binding.hintGroup as Group
                // 0 is View.VISIBLE and 8 is View.GONE.
                group.visibility = if (visible) 0 else 8
                return Unit
            }
        }
        // The other actions stand in leftout/unnamed/OrderMapActionsLeftOut.kt (s20/order-b).
        return Unit
    }
}

// OrderMapActions' reads under the built names (s20/order-b): the bottom offset is the map padding's, the permission
// check the activity's location check (the fine-location permission and location on).
private fun OrderMapFragment.updateBottomOffset(height: Float) = updateMapPadding(height)
private fun BaseActivity.checkLocationPermissions() = ensureLocationEnabled()

// Cases 3 and 4's reads under the built names (s21/order-b): the map's analytics are the app graph's map-screen
// analytics (its tracker and the rider's id), the route's bounds OrderMapState's toBounds, the drawn state the view
// model's, its events the camera commands the fragment's moveCamera takes (a zoom to bounds is ShowBoundsCommand), and
// the clear-route step the view model's route reset (onResetClick: the draft starts over).
private val OrderMapFragment.analytics get() = (generatedComponent() as FragmentComponentImpl).appComponent.createLocationSettings()
private val AddressMapSearchAnalytics.userIdProvider get() = javax.inject.Provider { uid() }
private object FragmentExtensionsKt {
    fun toBounds(points: List<LocationPoint>) = points.toBounds()
}
private val OrderMapViewModel.state get() = uiState
private val OrderMapViewModel.events get() = stateLiveData
@Suppress("UNUSED_PARAMETER")
private fun FragmentSuspendTask(fragment: OrderMapFragment, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, _ -> fragment.orderMapViewModel.onResetClick() }
